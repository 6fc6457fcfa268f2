package lib.ads.config;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the maker's remote config (lib.ads, not to be had): serves the defaults that
 * RemoteConfigSetup hands it. There is no remote service here, so fetch changes nothing.
 */
public class RemoteConfig {
    private static RemoteConfig instance;
    HashMap<String, Object> values = new HashMap<>();

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public static void fetch(Context context) {
    }

    public int getValue(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
