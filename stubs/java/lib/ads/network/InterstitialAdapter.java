package lib.ads.network;

import android.widget.Toast;

import com.ixritia.findobjectapp.R;

import lib.ads.core.AdAdapter;
import lib.ads.core.AdManager;

/**
 * Stand-in for the maker's interstitial ads (lib.ads, not to be had): no ad network here, so an
 * interstitial is a short notice that closes at once.
 */
public class InterstitialAdapter extends AdAdapter {
    public String placement;
    public int timeout;

    public InterstitialAdapter(String enabledKey) {
        super(enabledKey);
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    protected void show(AdManager manager, int id) {
        Toast.makeText(manager.activity, R.string.ad_placeholder, Toast.LENGTH_SHORT).show();
        manager.closed(id, this, false);
    }
}
