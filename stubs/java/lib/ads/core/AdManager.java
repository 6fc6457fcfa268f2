package lib.ads.core;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the maker's ad library (lib.ads, not to be had). Each show() takes the next
 * adapter in turn; a disabled one shows nothing. No ad network stands behind the adapters.
 */
public class AdManager {
    public final Activity activity;
    public final List<AdAdapter> adapters;
    public final Listener listener;
    public final LogListener logListener;
    public final Class<?> nextActivity;
    public int next = 0;

    AdManager(AdManagerBuilder builder) {
        activity = builder.activity;
        adapters = builder.adapters;
        listener = builder.listener;
        logListener = builder.logListener;
        nextActivity = builder.nextActivity;
        for (int id = 0; id < adapters.size(); id++) {
            if (adapters.get(id).isEnabled()) {
                adapters.get(id).load(this, id);
            }
        }
    }

    public void show() {
        if (adapters.isEmpty()) {
            return;
        }
        int id = next;
        next = (next + 1) % adapters.size();
        if (adapters.get(id).isEnabled()) {
            adapters.get(id).show(this, id);
        }
    }

    /**
     * Shows the next ad, then starts the next activity and finishes the current one.
     */
    public void showAndProceed() {
        show();
        if (nextActivity != null) {
            activity.startActivity(new Intent(activity, nextActivity));
            activity.finish();
        }
    }

    public void loaded(int id, AdAdapter adapter) {
        if (listener != null) {
            listener.onAdLoaded(id, adapter.getClass(), true);
        }
    }

    public void closed(int id, AdAdapter adapter, boolean rewarded) {
        if (listener != null) {
            listener.onAdClosed(id, adapter.getClass(), rewarded, false);
        }
    }

    public void error(int id, AdAdapter adapter, String error) {
        if (logListener != null) {
            logListener.onLog(id, adapter.getClass(), false, error);
        }
    }

    public interface Listener {
        void onAdLoaded(int id, Class<? extends AdAdapter> router, boolean loading);

        void onAdClosed(int id, Class<? extends AdAdapter> router, boolean rewarded, boolean aborted);
    }

    public interface LogListener {
        void onLog(int id, Class<? extends AdAdapter> router, boolean loading, String error);
    }
}
