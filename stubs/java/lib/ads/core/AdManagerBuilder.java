package lib.ads.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ad library (lib.ads, not to be had): collects the adapters and
 * listeners of an AdManager.
 */
public class AdManagerBuilder {
    final Activity activity;
    final List<AdAdapter> adapters = new ArrayList<>();
    AdManager.Listener listener;
    AdManager.LogListener logListener;
    Class<?> nextActivity;

    public AdManagerBuilder(Activity activity) {
        this.activity = activity;
    }

    public void add(AdAdapter adapter) {
        adapters.add(adapter);
    }

    public void setListener(AdManager.Listener listener) {
        this.listener = listener;
    }

    public void setLogListener(AdManager.LogListener logListener) {
        this.logListener = logListener;
    }

    public void setNextActivity(Class<?> nextActivity) {
        this.nextActivity = nextActivity;
    }

    public AdManager build() {
        return new AdManager(this);
    }
}
