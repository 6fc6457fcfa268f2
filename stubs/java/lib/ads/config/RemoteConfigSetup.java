package lib.ads.config;

import java.util.HashMap;

/**
 * Stand-in for the maker's remote config set-up (lib.ads, not to be had): the given defaults
 * become the values RemoteConfig serves.
 */
public class RemoteConfigSetup {

    public static class Builder {
        private final HashMap<String, Object> defaults;

        public Builder(HashMap<String, Object> defaults) {
            this.defaults = defaults;
        }

        public void build() {
            RemoteConfig.getInstance().values = defaults;
        }
    }
}
