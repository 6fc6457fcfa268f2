package lib.ads.core;

import lib.ads.config.RemoteConfig;

/**
 * Stand-in for the maker's ad library (lib.ads, not to be had): one ad source of an AdManager.
 * It is enabled while its remote config key is true (an adapter without a key always is).
 */
public abstract class AdAdapter {
    public final String enabledKey;
    public String adUnitKey;

    protected AdAdapter(String enabledKey) {
        this.enabledKey = enabledKey;
    }

    public void setAdUnitKey(String adUnitKey) {
        this.adUnitKey = adUnitKey;
    }

    public boolean isEnabled() {
        return enabledKey == null || RemoteConfig.getInstance().getBoolean(enabledKey);
    }

    /** Called once when the manager is built. */
    protected void load(AdManager manager, int id) {
    }

    /** Called only while enabled. */
    protected abstract void show(AdManager manager, int id);
}
