/*
 * Robolectric tests of start-up. They check the Application class and its set-up (remote config
 * defaults, UI config, connection flag off, event logger key). They then check that
 * Splash1Activity sends the first launch to the Splash2Activity tutorial and later ones to
 * MainActivity, and that the tutorial has two pages. Prefs persist between the two splash builds
 * within one test, which is what makes the second launch differ.
 */
package com.ixritia.findobjectapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixritia.findobjectapp.activities.Splash1Activity;
import com.ixritia.findobjectapp.activities.Splash2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.game.Prefs;
import lib.ads.analytics.EventLogger;
import lib.ads.config.RemoteConfig;
import lib.ads.core.connection.ConnectionStatusFragment;
import lib.ads.ui.UiConfig;

public class LaunchTest extends AppTestBase {

    /**
     * Gives the class name of the last activity that activity started. If none was started,
     * getNextStartedActivity gives null and this throws a NullPointerException instead of failing
     * an assertion.
     */
    static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchGoesToTheTutorialAndALaterOneToTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // RemoteConfig.fetch does nothing, so this 1 is the default handed to RemoteConfigSetup at
        // start-up.
        assertEquals(1, RemoteConfig.getInstance().getValue("main_interstitial_show_per_level"));
        assertNotNull(UiConfig.current);
        assertFalse(ConnectionStatusFragment.isEnabled(app));
        // EventLogger keeps the key as a resource id, so it is compared with
        // R.string.common_app_key rather than with its text.
        assertEquals(R.string.common_app_key, EventLogger.appKey);

        // setup() takes the activity through create, start and resume. The first launch goes to
        // the tutorial and finishes the splash.
        Splash1Activity splash = Robolectric.buildActivity(Splash1Activity.class).setup().get();
        assertEquals(Splash2Activity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        splash = Robolectric.buildActivity(Splash1Activity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash));
        // The second launch goes home, and the open count stands at 2, one per launch.
        assertEquals(2, Prefs.getInstance(app).getAppOpenTime());
    }

    @Test
    public void tutorialShowsWelcomeThenHelpAndGoesOnToTheHomeScreen() {
        Splash2Activity tutorial = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        TextView pageTitle = tutorial.findViewById(R.id.tutorial_page_title);
        assertEquals(tutorial.getString(R.string.tgm_welcome), pageTitle.getText().toString());
        // The tutorial opens on the welcome page with the ad container hidden.
        assertEquals(View.GONE, tutorial.findViewById(R.id.ad_private_container).getVisibility());

        // The first click shows the help page. The second click, on the last page, starts
        // MainActivity and finishes the tutorial, so there are exactly two pages.
        tutorial.findViewById(R.id.tutorial_button).performClick();
        assertEquals(tutorial.getString(R.string.tgm_help), pageTitle.getText().toString());
        tutorial.findViewById(R.id.tutorial_button).performClick();
        assertEquals(MainActivity.class.getName(), next(tutorial));
        assertTrue(tutorial.isFinishing());
    }
}
