/*
 * Checks the app's ad features: interstitials counted against a remote default, hiding of rewarded
 * offers, the banner, the consent prompt and the offline notice. Each test changes RemoteDefaults
 * or the network state and then starts MainActivity, and AppTestBase resets the defaults
 * afterwards.
 */
package com.ixritia.findobjectapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixritia.findobjectapp.ui.home.HomeFragment;
import com.ixritia.findobjectapp.ui.level.LevelFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.game.RemoteDefaults;
import lib.ads.core.connection.ConnectionStatusFragment;

public class AdsTest extends AppTestBase {

    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message is the view in which AlertDialog puts its message; a dialog without
        // it makes this throw.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void interstitialShowsOnEveryNthCall() {
        // With 3, the first and second calls show nothing and the third shows the ad_placeholder
        // toast.
        RemoteDefaults.getDefaults().put("main_interstitial_show_per_level", 3);
        MainActivity activity = startMain();
        activity.showInterstitial();
        activity.showInterstitial();
        assertEquals(0, ShadowToast.shownToastCount());
        activity.showInterstitial();
        assertEquals(activity.getString(R.string.ad_placeholder), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offerViewsHideWhileNoRewardedAdIsReady() throws Exception {
        RemoteDefaults.getDefaults().put("rewarded_enabled", false);
        MainActivity activity = startMain();
        HomeFragment home = current(activity);
        // Home hides its offer view entirely (GONE), while the level list keeps its space
        // (INVISIBLE).
        assertEquals(View.GONE, home.loadingView.getVisibility());
        LevelFragment levels = openLevels(activity, 1);
        assertEquals(View.INVISIBLE, levels.loadingView.getVisibility());
    }

    @Test
    public void bannerIsShownOnlyWhenEnabled() {
        LinearLayout banner = startMain().findViewById(R.id.banner);
        // By default the banner container gets one child view.
        assertEquals(1, banner.getChildCount());
        RemoteDefaults.getDefaults().put("banner_enabled", false);
        // A fresh MainActivity reads the changed default; the first activity is not checked again.
        banner = startMain().findViewById(R.id.banner);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void consentPromptAsksAtTheStartAndTakesTheAnswer() {
        MainActivity activity = startMain();
        assertEquals(activity.getString(R.string.consent_question), latestDialogMessage());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting must dismiss the prompt once the looper has run.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void connectionNoticeShowsWhenOfflineWithTheFlagOn() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = startMain();
        assertEquals(activity.getString(R.string.consent_question), latestDialogMessage());

        // With the flag on, the latest dialog is the welcome notice instead of the consent prompt.
        ConnectionStatusFragment.setEnabled(app, true);
        activity = startMain();
        assertEquals(activity.getString(R.string.tgm_welcome), latestDialogMessage());
    }
}
