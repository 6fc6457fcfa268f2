/*
 * Sends game and menu events to Firebase Analytics, and some end-of-level button clicks also to
 * EventLogger. Each level event goes through buildLevelBundle, so they all carry the same
 * difficulty, level and level_id parameters. Click methods log two events: one shared event with
 * the choice as a parameter, and one whose name ends with the choice. The static analytics field
 * is set only in the constructor, so an AnalyticsLogger must be built before any logging call.
 */
package app.game;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import lib.ads.analytics.EventLogger;

public class AnalyticsLogger {

    /**
     * Static and shared by all instances. Each constructor call assigns
     * FirebaseAnalytics.getInstance again, which returns the same object.
     */
    public static FirebaseAnalytics analytics;
    public final Context context;

    public AnalyticsLogger(Context context) {
        this.context = context;
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logRewardEarned(int index, int level) {
        Bundle bundle = buildLevelBundle(index, level);
        analytics.logEvent("reward_earned", bundle);
    }

    /**
     * The three known subEvent values also go to EventLogger. Any other value, null included,
     * skips EventLogger but still reaches both Firebase events below.
     */
    public void logEndgameButton(int index, int level, String subEvent) {
        if (subEvent != null) {
            switch (subEvent) {
                case "next":
                    EventLogger.logEvent(context, 2131820584);
                    break;
                case "double":
                    EventLogger.logEvent(context, 2131820583);
                    break;
                case "try_again":
                    EventLogger.logEvent(context, 2131820582);
                    break;
            }
        }
        Bundle bundle = buildLevelBundle(index, level);
        bundle.putString("button", subEvent);
        analytics.logEvent("click_endgame_button", bundle);
        // Logged with no parameters, under a name built from subEvent, e.g. "click_endgame_next".
        analytics.logEvent("click_endgame_" + subEvent, null);
    }

    public void logLevelCompleted(int index, int level, long score, int starNumber) {
        Bundle bundle = buildLevelBundle(index, level);
        bundle.putLong("time", score);
        // starNumber is widened to long by putLong.
        bundle.putLong("star", starNumber);
        analytics.logEvent("level_completed", bundle);
    }

    public void logTopCoinClick(int index, int level) {
        Bundle bundle = buildLevelBundle(index, level);
        analytics.logEvent("click_top_coin", bundle);
    }

    public void logBottomButton(int index, int level, String subEvent) {
        Bundle bundle = buildLevelBundle(index, level);
        bundle.putString("button", subEvent);
        analytics.logEvent("click_bottom_button", bundle);
        analytics.logEvent("click_bottom_button_" + subEvent, null);
    }

    public void logLevelStarted(int index, int level) {
        Bundle bundle = buildLevelBundle(index, level);
        analytics.logEvent("level_started", bundle);
    }

    /**
     * Builds the shared level parameters. For example, index 2 and level 7 give difficulty 2,
     * level 7 and level_id "2_7".
     */
    public final Bundle buildLevelBundle(int index, int level) {
        Bundle bundle = new Bundle();
        bundle.putInt("difficulty", index);
        bundle.putInt("level", level);
        bundle.putString("level_id", index + "_" + level);
        return bundle;
    }

    public void logButtonClick(String subEvent) {
        analytics.logEvent("menu_click_" + subEvent, null);
    }

    public void logOfferClick(String subEvent) {
        Bundle bundle = new Bundle();
        bundle.putString("page", subEvent);
        // "gift_button_ALL" counts every offer click in one event, with the page as a parameter.
        // The second event splits the clicks by name.
        analytics.logEvent("gift_button_ALL", bundle);
        analytics.logEvent("gift_button_" + subEvent, null);
    }
}
