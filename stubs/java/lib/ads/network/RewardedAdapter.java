package lib.ads.network;

import android.os.Handler;
import android.os.Looper;

import lib.ads.core.AdAdapter;
import lib.ads.core.AdManager;

/**
 * Stand-in for the maker's rewarded ads (lib.ads, not to be had): no ad network here. An ad is
 * ready as soon as it loads; shown, it closes on the next turn of the main loop after granting its
 * reward, and the next one loads.
 */
public class RewardedAdapter extends AdAdapter {
    public RewardListener rewardListener;
    public boolean loaded;

    public RewardedAdapter(String enabledKey) {
        super(enabledKey);
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    protected void load(AdManager manager, int id) {
        loaded = true;
        manager.loaded(id, this);
    }

    @Override
    protected void show(AdManager manager, int id) {
        if (!loaded) {
            manager.error(id, this, "not loaded");
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (rewardListener != null) {
                rewardListener.onReward(true);
            }
            manager.closed(id, this, true);
            load(manager, id);
        });
    }

    public interface RewardListener {
        void onReward(boolean rewarded);
    }
}
