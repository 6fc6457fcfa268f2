/*
 * Common set-up for the app's Robolectric tests: it starts the local question server, gives media
 * sources a length, and offers helpers that drive MainActivity the way a player would, from
 * opening a level list to tapping objects in a photo. Most helpers run the main looper after
 * acting, because navigation, fragment changes and clicks are only posted. Helpers that wait on
 * network or image loads poll with waitFor, which mixes looper turns with real sleeps.
 */
package com.ixritia.findobjectapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritia.findobjectapp.api.model.GameObject;
import com.ixritia.findobjectapp.ui.game.GameFragment;
import com.ixritia.findobjectapp.ui.level.LevelFragment;
import com.ixritia.findobjectapp.views.GamePhotoView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.game.DialogHelper;
import app.game.Prefs;
import app.game.RemoteDefaults;
import server.QuestionServer;
import ui.home.nav.HomeNavDirections;

/**
 * Runs the app as its host does: the question server from stubs/server, Robolectric's media info
 * provider, and MainActivity joining the screens. Static state is reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so that later tests in the same sandbox reuse the running server instead of binding
     * the port again.
     */
    public static HttpServer server;

    @Before
    public void startHost() throws Exception {
        // Every media source reports a length of 1000 ms and prepares with no delay, so sound code
        // runs without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        if (server == null) {
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.question_server_url)).getPort();
            try {
                server = QuestionServer.start(port);
            } catch (BindException alreadyRunning) {
                // served by an earlier sandbox of this JVM
            }
        }
    }

    @After
    public void resetStatics() {
        // These statics outlive the activity, so each test starts with a new Prefs instance, no
        // current dialog and a rebuilt defaults map without the values an earlier test put there.
        Prefs.instance = null;
        DialogHelper.currentDialog = null;
        RemoteDefaults.defaults = null;
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(Duration duration) {
        // Moves the main looper's clock forward by the duration and runs tasks as they fall due,
        // so timers are tested without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Turns the main looper until the condition holds, for up to 10 s of real time. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 10 s in nanoseconds; nanoTime does not jump when the wall clock is changed.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            idle();
            // The sleep gives other threads, such as HTTP and image loads, time to post their
            // results to the looper.
            Thread.sleep(10);
        }
    }

    public static MainActivity startMain() {
        // setup() carries the activity through create, start and resume; idle then runs the work
        // those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T current(MainActivity activity) {
        // Idling first lets a pending navigation commit, so the fragment returned is the new
        // destination.
        idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the one on screen; the cast is unchecked,
        // so a wrong T fails with ClassCastException at the caller.
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static LevelFragment openLevels(MainActivity activity, int difficulty) throws InterruptedException {
        // The action leaves from the home destination, so home must be on screen when this is
        // called.
        activity.navController.navigate(HomeNavDirections.actionNavHomeToNavLevel(difficulty));
        return loadedLevels(activity);
    }

    /** The level list on screen, once its questions are in, so that no load outlives the test. */
    public static LevelFragment loadedLevels(MainActivity activity) throws InterruptedException {
        LevelFragment levels = current(activity);
        waitFor(() -> levels.adapter.getItemCount() > 0);
        return levels;
    }

    public static void clickItem(RecyclerView list, int position) {
        idle();
        // Scrolling and idling lay the item out, since findViewHolderForAdapterPosition gives null
        // for a position that is not on screen.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Opens a level of the difficulty from its list, as a player does, and waits for its photo. */
    public static GameFragment openGame(MainActivity activity, int difficulty, int index) throws InterruptedException {
        LevelFragment levels = openLevels(activity, difficulty);
        // index is the position in the level list, e.g. 0 for its first question.
        clickItem(levels.getView().findViewById(R.id.carousel_list), index);
        GameFragment game = current(activity);
        // The game counts as ready once its photo bitmap has loaded.
        waitFor(() -> game.photoView.bitmap != null);
        idle();
        return game;
    }

    public static void tap(GamePhotoView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one time and one point, so the view sees a tap with no movement and no
        // delay.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void tapObject(GamePhotoView view, GameObject object) {
        float[] pos = object.getPos(view.scale);
        // The code treats pos[0] and pos[1] as the object's x range and pos[2] and pos[3] as its y
        // range and taps their middle: pos {100, 200, 40, 80} gives a tap at (150, 60).
        tap(view, (pos[0] + pos[1]) / 2, (pos[2] + pos[3]) / 2);
    }
}
