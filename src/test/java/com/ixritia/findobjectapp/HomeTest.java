/*
 * Robolectric tests of the home screen in MainActivity. Each test starts the activity and takes
 * the shown HomeFragment through current(). It then drives the difficulty carousel, the play,
 * share or settings button, or the offer view, and asserts what follows: the fragment shown next,
 * the intents and toasts raised, the flags in Prefs, the sound players and the coin count. Default
 * Prefs leave the third card locked, and the second test changes that before the activity starts.
 */
package com.ixritia.findobjectapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritia.findobjectapp.activities.Splash2Activity;
import com.ixritia.findobjectapp.ui.home.HomeFragment;
import com.ixritia.findobjectapp.ui.level.LevelFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.game.DialogHelper;
import app.game.Prefs;
import app.game.ScoreHelper;
import app.game.SoundManager;
import lib.ads.core.connection.ConnectionStatusFragment;

public class HomeTest extends AppTestBase {

    @Test
    public void tappingAnUnlockedCardOpensItsDifficultyAndTheLockedHardCardDoesNothing() throws Exception {
        MainActivity activity = startMain();
        HomeFragment home = current(activity);
        // The carousel holds three cards, and by default the third one is locked.
        assertEquals(3, home.adapter.getItemCount());
        assertTrue(home.adapter.items.get(2).locked);
        RecyclerView carousel = home.getView().findViewById(R.id.carousel_list);

        // Clicking the locked card leaves the home screen in place. Clicking the second card
        // (index 1) opens levels with difficulty 2, so a card's difficulty is its index plus one.
        clickItem(carousel, 2);
        assertTrue(current(activity) instanceof HomeFragment);
        clickItem(carousel, 1);
        LevelFragment levels = loadedLevels(activity);
        assertEquals(2, levels.levelArgs.getDifficulty());
    }

    @Test
    public void playOpensTheCentredDifficultyAndHardIsOpenOnceUnlocked() throws Exception {
        // Unlocking is written to Prefs before startMain, so the adapter already builds the third
        // card unlocked.
        Prefs.getInstance(RuntimeEnvironment.getApplication()).setHardLocked(false);
        MainActivity activity = startMain();
        HomeFragment home = current(activity);
        assertFalse(home.adapter.items.get(2).locked);
        // One second of idle time lets the carousel finish its first scroll. The card centred
        // after that is the first one, since play then opens difficulty 1.
        idleFor(Duration.ofSeconds(1));

        home.getView().findViewById(R.id.btn_play).performClick();
        LevelFragment levels = loadedLevels(activity);
        assertEquals(1, levels.levelArgs.getDifficulty());
    }

    @Test
    public void playBeforeTheCarouselSettlesOpensTheFirstDifficulty() throws Exception {
        // Not yet visible, so the carousel's posted first scroll hasn't run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // Without that idle time, play still opens difficulty 1, the same card the settled
        // carousel centres.
        HomeFragment home = current(activity);
        home.getView().findViewById(R.id.btn_play).performClick();
        assertEquals(1, loadedLevels(activity).levelArgs.getDifficulty());
    }

    @Test
    public void shareShowsTheToastAndAChooserWithTheMessage() {
        MainActivity activity = startMain();
        HomeFragment home = current(activity);
        // One click both raises a toast with share_game_title and starts a chooser.
        home.getView().findViewById(R.id.btn_share).performClick();
        assertEquals(activity.getString(R.string.share_game_title), ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, as Intent.createChooser does, and the
        // send intent's text is share_game_message.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_game_message), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsSwitchesShowAndStoreTheirFlagsAndActAtOnce() {
        MainActivity activity = startMain();
        HomeFragment home = current(activity);
        home.getView().findViewById(R.id.btn_settings).performClick();
        Switch connection = DialogHelper.currentDialog.findViewById(R.id.switch_connection);
        Switch music = DialogHelper.currentDialog.findViewById(R.id.switch_music);
        Switch effects = DialogHelper.currentDialog.findViewById(R.id.switch_effects);
        // Defaults: connection off, music and effects on, and the music loop already playing from
        // start-up.
        assertFalse(connection.isChecked());
        assertTrue(music.isChecked());
        assertTrue(effects.isChecked());
        assertTrue(SoundManager.LoopPlayer.isPlayerPlaying(activity.soundManager.loopPlayer));

        // Each switch writes its flag and acts at once while the dialog is still open. Turning
        // music off stops the loop player, and turning it on again restarts it.
        music.performClick();
        assertFalse(Prefs.getInstance(activity).isMusicBgEnabled());
        assertFalse(SoundManager.LoopPlayer.isPlayerPlaying(activity.soundManager.loopPlayer));
        music.performClick();
        assertTrue(SoundManager.LoopPlayer.isPlayerPlaying(activity.soundManager.loopPlayer));

        // With effects off, a found object plays no sound from the sound pool.
        effects.performClick();
        activity.soundManager.onObjectFound();
        assertFalse(shadowOf(activity.soundManager.soundPool).wasResourcePlayed(R.raw.sfx_object_found));

        connection.performClick();
        assertTrue(ConnectionStatusFragment.isEnabled(activity));

        // More apps starts Splash2Activity. OK closes the dialog and clears
        // DialogHelper.currentDialog to null.
        DialogHelper.currentDialog.findViewById(R.id.more_apps).performClick();
        assertEquals(Splash2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DialogHelper.currentDialog.findViewById(R.id.btn_ok).performClick();
        assertNull(DialogHelper.currentDialog);
    }

    @Test
    public void offerShowsWhileARewardedAdIsReadyAndItsRewardAddsCoins() {
        MainActivity activity = startMain();
        HomeFragment home = current(activity);
        // The offer view is visible right after start-up. Clicking it and confirming the info
        // dialog grants the reward once idle() has run the pending work, leaving 200 coins, and
        // the view stays visible afterwards.
        assertEquals(View.VISIBLE, home.loadingView.getVisibility());

        home.loadingView.performClick();
        DialogHelper.currentDialog.findViewById(R.id.btn_info_ok).performClick();
        idle();
        assertEquals(200, ScoreHelper.getCoins(activity));
        assertEquals(View.VISIBLE, home.loadingView.getVisibility());
    }
}
