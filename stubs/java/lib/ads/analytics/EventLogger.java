package lib.ads.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Stand-in for the maker's event logger (lib.ads, not to be had): keeps its set-up and logs each
 * event, named by a string resource, through Firebase Analytics.
 */
public class EventLogger {
    public static int appKey, title, text, channel, imageUrl, button;
    public static String userId;
    public static Object options;

    public static void init(Context context, int appKey, int title, int text, int channel,
                            int imageUrl, int button, String userId, Object options) {
        EventLogger.appKey = appKey;
        EventLogger.title = title;
        EventLogger.text = text;
        EventLogger.channel = channel;
        EventLogger.imageUrl = imageUrl;
        EventLogger.button = button;
        EventLogger.userId = userId;
        EventLogger.options = options;
    }

    public static void logEvent(Context context, int nameRes) {
        FirebaseAnalytics.getInstance(context).logEvent(context.getString(nameRes), null);
    }
}
