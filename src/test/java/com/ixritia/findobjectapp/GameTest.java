/*
 * Plays the game screen against the local question server and checks its rules: the countdown,
 * found and missed objects, hints and skips paid in coins, the result dialog and its rewards,
 * unlocking of levels and difficulties, the rating dialog, lifecycle changes during a result, and
 * the leave prompt. Each test starts MainActivity, opens a level from the list of difficulty 1,
 * acts through the fragment, and checks Prefs, ScoreHelper, the sound pool and
 * DialogHelper.currentDialog. AppTestBase clears the static Prefs and dialog between tests.
 */
package com.ixritia.findobjectapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixritia.findobjectapp.api.model.GameObject;
import com.ixritia.findobjectapp.ui.game.GameFragment;
import com.ixritia.findobjectapp.ui.level.LevelFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.game.DialogHelper;
import app.game.Prefs;
import app.game.ScoreHelper;

public class GameTest extends AppTestBase {

    static String dialogText(int id) {
        // Reads a text view of the dialog that DialogHelper holds as current; it throws if no
        // dialog is current.
        return ((TextView) DialogHelper.currentDialog.findViewById(id)).getText().toString();
    }

    static void click(int id) {
        DialogHelper.currentDialog.findViewById(id).performClick();
        idle();
    }

    static boolean played(MainActivity activity, int rawRes) {
        // Asks the shadow SoundPool whether the resource was played; clearPlayed empties this
        // record.
        return shadowOf(activity.soundManager.soundPool).wasResourcePlayed(rawRes);
    }

    static void findAll(GameFragment game) {
        // Taps every object of the current question in order, including any already found.
        for (GameObject object : game.currentQuestion.getObjects()) {
            tapObject(game.photoView, object);
        }
    }

    @Test
    public void playMarksFindsPenalisesMissesAndEndsWithTheResult() throws Exception {
        MainActivity activity = startMain();
        GameFragment game = openGame(activity, 1, 0);
        idleFor(Duration.ofSeconds(1)); // past the rating check, which refills the clock
        // Only a 2 s drop is required after 3 s, which leaves slack for how often the clock ticks;
        // remainingTime is in milliseconds.
        long start = game.remainingTime;
        idleFor(Duration.ofSeconds(3));
        assertTrue(game.remainingTime <= start - 2000);

        GameObject first = game.currentQuestion.getObjects().get(0);
        // A found object is marked answered, leaves the strip, raises the star bar to 1 and plays
        // the found sound.
        tapObject(game.photoView, first);
        assertTrue(first.isCorrectlyAnswered());
        assertFalse(game.adapter.getObjects().contains(first));
        assertEquals(1, game.starBar.score);
        assertTrue(played(activity, R.raw.sfx_object_found));

        long left = game.remainingTime;
        // The point (2, 2) near the corner is taken to hit no object; a miss must cost at least 10
        // s.
        tap(game.photoView, 2, 2);
        assertTrue(game.remainingTime <= left - 10_000);
        assertTrue(played(activity, R.raw.sfx_wrong_object));

        findAll(game);
        // Finding the rest ends the round with the three-star title.
        assertTrue(DialogHelper.currentDialog.isShowing());
        assertEquals(activity.getString(R.string.result_title_three), dialogText(R.id.title));
    }

    @Test
    public void hintSpendsCoinsOrOpensTheRewardedDialog() throws Exception {
        MainActivity activity = startMain();
        GameFragment game = openGame(activity, 1, 0);
        // The first hint marks hint bounds on the photo and leaves the balance at 0, so the second
        // press cannot pay and shows the rewarded offer formatted with 100.
        game.hintButton.performClick();
        assertNotNull(game.photoView.hintBounds);
        assertEquals(0, ScoreHelper.getCoins(activity));

        game.hintButton.performClick();
        assertEquals(activity.getString(R.string.rewarded_message, 100), dialogText(R.id.text));
    }

    @Test
    public void skipSpendsCoinsUnlocksAndLoadsTheNextLevelOrPrompts() throws Exception {
        MainActivity activity = startMain();
        // 200 coins pay for one skip: afterwards the balance is 0, level 2 of difficulty 1 is open
        // and question e2 is loaded.
        Prefs.getInstance(activity).setCoins(200);
        GameFragment game = openGame(activity, 1, 0);
        game.nextButton.performClick();
        assertEquals(0, ScoreHelper.getCoins(activity));
        assertEquals(2, Prefs.getInstance(activity).getCurrentLevel(1));
        assertEquals("e2", game.currentQuestion.getId());

        // With no coins left, the second skip shows a prompt formatted with 200 instead of
        // skipping.
        game.nextButton.performClick();
        assertEquals(activity.getString(R.string.skip_prompt_message, 200), dialogText(R.id.text));
    }

    @Test
    public void resultOfAllFoundStoresProgressAndDoubleShowsItAgainDoubled() throws Exception {
        MainActivity activity = startMain();
        GameFragment game = openGame(activity, 1, 0);
        findAll(game);
        // Finding everything in e1 gives a bonus of 50 with the double button shown, three stars,
        // level 2 open, five stored found objects and the passed sound.
        assertEquals(activity.getString(R.string.result_bonus, 50), dialogText(R.id.result_bonus));
        assertEquals(View.VISIBLE, DialogHelper.currentDialog.findViewById(R.id.btn_double).getVisibility());
        Prefs prefs = Prefs.getInstance(activity);
        assertEquals(3, prefs.getLevelScore("e1"));
        assertEquals(2, prefs.getCurrentLevel(1));
        assertEquals(5, prefs.getFoundObjects("e1").size());
        assertTrue(played(activity, R.raw.sfx_level_passed));

        click(R.id.btn_double);
        // Doubling replaces the result dialog, so the test waits until a current dialog is showing
        // again; the new one shows a bonus of 100.
        waitFor(() -> DialogHelper.currentDialog != null && DialogHelper.currentDialog.isShowing());
        assertEquals(activity.getString(R.string.result_bonus, 100), dialogText(R.id.result_bonus));

        click(R.id.btn_next);
        // Next leaves the balance at 200 and loads e2.
        assertEquals(200, ScoreHelper.getCoins(activity));
        assertEquals("e2", game.currentQuestion.getId());
    }

    @Test
    public void aResultStaysAloneAcrossStopAndStartAndDestroyReleasesTheMusic() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        GameFragment game = openGame(activity, 1, 0);
        findAll(game);
        // The result dialog is kept to check it is the same instance after the restart.
        Dialog result = DialogHelper.currentDialog;
        // Emptied so that a level-passed sound played after the restart would be caught.
        shadowOf(activity.soundManager.soundPool).clearPlayed();
        controller.pause().stop().restart().start().resume();
        // getTime is in seconds; idling past it would end the round again if the timer had
        // restarted.
        idleFor(Duration.ofSeconds(game.currentQuestion.getTime() + 1));
        assertSame(result, DialogHelper.currentDialog);
        assertFalse(played(activity, R.raw.sfx_level_passed));

        // Both loop players are taken before destroy, which must release them.
        MediaPlayer player = activity.soundManager.loopPlayer.player, next = activity.soundManager.loopPlayer.nextPlayer;
        controller.pause().stop().destroy();
        // A released MediaPlayer is in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(next).getState());
    }

    @Test
    public void timeOutWithNothingFoundOffersTryAgainWhichReloadsWithTheInterstitial() throws Exception {
        MainActivity activity = startMain();
        GameFragment game = openGame(activity, 1, 0);
        // Letting the whole time run out with nothing found gives the one-star result, the
        // none-found message, no next button and the failed sound.
        idleFor(Duration.ofSeconds(game.currentQuestion.getTime() + 1));
        assertEquals(activity.getString(R.string.result_title_one), dialogText(R.id.title));
        assertEquals(activity.getString(R.string.result_none_found), dialogText(R.id.result_message));
        assertEquals(View.GONE, DialogHelper.currentDialog.findViewById(R.id.btn_next).getVisibility());
        assertTrue(played(activity, R.raw.sfx_level_failed));

        click(R.id.btn_try_again);
        // The clock is refilled to the full time, within 1000 ms, the ad_placeholder toast shows,
        // and level 1 stays the current level.
        assertEquals(game.currentQuestion.getTime() * 1000L, game.remainingTime, 1000);
        assertEquals(activity.getString(R.string.ad_placeholder), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Prefs.getInstance(activity).getCurrentLevel(1));
    }

    @Test
    public void nextAfterTheLastLevelUnlocksHardAndOpensTheNextDifficulty() throws Exception {
        MainActivity activity = startMain();
        // Level 6 is opened first so that index 5, the sixth question in the list, can be played.
        Prefs.getInstance(activity).setCurrentLevel(1, 6);
        GameFragment game = openGame(activity, 1, 5);
        findAll(game);
        click(R.id.btn_next);
        // Clearing it makes isHardLocked false and moves on to difficulty 2, whose title bar shows
        // level_medium.
        assertFalse(Prefs.getInstance(activity).isHardLocked());
        LevelFragment levels = loadedLevels(activity);
        assertEquals(2, levels.levelArgs.getDifficulty());
        assertEquals(activity.getString(R.string.level_medium), ((TextView) levels.getView().findViewById(R.id.title_bar)).getText());
    }

    @Test
    public void ratingDialogOnTheFifthLevelGrantsCoinsOnceAndOpensTheStore() throws Exception {
        MainActivity activity = startMain();
        // With level 5 open, index 4 opens the fifth level, where the rating dialog appears within
        // 1 s.
        Prefs.getInstance(activity).setCurrentLevel(1, 5);
        GameFragment game = openGame(activity, 1, 4);
        idleFor(Duration.ofSeconds(1));
        RatingBar ratingBar = DialogHelper.currentDialog.findViewById(R.id.rating_bar);
        // A rating of 4 offers a reward of 100; OK pays it, leaving 200 coins, and starts the
        // store intent.
        ratingBar.setRating(4);
        assertEquals(activity.getString(R.string.rate_reward, 100), dialogText(R.id.rate_text));
        click(R.id.btn_ok);
        assertEquals(200, ScoreHelper.getCoins(activity));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.ixritia.findobjectapp", store.getDataString());

        // Reloading the level must neither show the rating dialog again nor pay a second time.
        game.loadQuestion();
        idleFor(Duration.ofSeconds(1));
        assertNull(DialogHelper.currentDialog);
        assertEquals(200, ScoreHelper.getCoins(activity));
    }

    @Test
    public void backOrHelpAsksToConfirmLeavingTheGame() throws Exception {
        MainActivity activity = startMain();
        GameFragment game = openGame(activity, 1, 0);
        // Back asks first, and No keeps the game on screen.
        activity.onBackPressed();
        click(R.id.btn_no);
        assertTrue(current(activity) instanceof GameFragment);

        // The help button asks the same question, and Yes returns to the level list.
        game.helpButton.performClick();
        click(R.id.btn_yes);
        assertTrue(loadedLevels(activity) instanceof LevelFragment);
    }
}
