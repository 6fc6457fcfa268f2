/*
 * Builds, once, a map from setting keys to default values and returns the same map on later calls.
 * The map holds whole numbers for counts such as main_interstitial_show_per_level and notif_days,
 * true or false flags for ad, notification and userad features, and strings for ad unit ids and
 * notification and userad text. The map is static and can be changed in place, so an edit by one
 * caller is seen by every later caller.
 */
package app.game;

import java.util.HashMap;

public class RemoteDefaults {

    public static HashMap<String, Object> defaults = null;

    public static HashMap<String, Object> getDefaults() {
        if (defaults == null) {
            defaults = new HashMap<>();
            defaults.put("main_interstitial_show_per_level", 1);
            defaults.put("s1_interstitial_enabled", false);
            defaults.put("s2_interstitial_enabled", false);
            defaults.put("main_interstitial_enabled", true);
            defaults.put("rewarded_enabled", true);
            defaults.put("banner_enabled", true);
            defaults.put("try_again_button_inters_enabled", true);
            defaults.put("interstitial_id", "YOUR_INTERSTITIAL_AD_UNIT_ID");
            defaults.put("banner_id", "YOUR_BANNER_AD_UNIT_ID");
            defaults.put("rewarded_id", "YOUR_REWARDED_AD_UNIT_ID");
            defaults.put("notif_enable", false);
            defaults.put("notif_days", 1);
            defaults.put("notif_title", "");
            defaults.put("notif_ticker", "");
            defaults.put("notif_content", "");
            defaults.put("userad_enable", false);
            defaults.put("userad_message", "");
            defaults.put("userad_no", "");
            defaults.put("userad_title", "");
            defaults.put("userad_url", "");
            defaults.put("userad_yes", "");
            defaults.put("userad_video_url", "");
            defaults.put("userad_image_url", "");
            defaults.put("userad_logo_url", "");
        }
        return defaults;
    }

}
