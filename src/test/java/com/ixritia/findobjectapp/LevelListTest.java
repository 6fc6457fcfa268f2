/*
 * Robolectric tests of the level list that openLevels shows for a difficulty. They check its title
 * and the questions the test server serves, and opening a game from the list. They also check
 * going back home, a later visit served from the question cache with the server gone, and a
 * difficulty past the last.
 */
package com.ixritia.findobjectapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritia.findobjectapp.ui.game.GameFragment;
import com.ixritia.findobjectapp.ui.home.HomeFragment;
import com.ixritia.findobjectapp.ui.level.LevelFragment;

import org.junit.Test;

import ui.home.nav.HomeNavDirections;

public class LevelListTest extends AppTestBase {

    @Test
    public void levelListShowsTheServersQuestionsAndOpensOnlyUnlockedLevels() throws Exception {
        MainActivity activity = startMain();
        LevelFragment levels = openLevels(activity, 1);
        // Difficulty 1 is titled level_easy and lists the six questions served for it.
        assertEquals(activity.getString(R.string.level_easy), ((TextView) levels.getView().findViewById(R.id.title_bar)).getText());
        assertEquals(6, levels.adapter.getItemCount());
        RecyclerView list = levels.getView().findViewById(R.id.carousel_list);

        // The second level is not open yet, so clicking it keeps the list shown. Clicking the
        // first opens a game on question e1 that holds all six questions.
        clickItem(list, 1);
        assertTrue(current(activity) instanceof LevelFragment);
        clickItem(list, 0);
        GameFragment game = current(activity);
        assertEquals("e1", game.currentQuestion.getId());
        assertEquals(6, game.questions.size());
    }

    @Test
    public void backReturnsHomeAndASecondVisitComesFromTheCache() throws Exception {
        MainActivity activity = startMain();
        LevelFragment levels = openLevels(activity, 2);
        levels.getView().findViewById(R.id.btn_back).performClick();
        assertTrue(current(activity) instanceof HomeFragment);

        // With the server stopped, the second visit still lists m1 first, which can only come from
        // the questions cached on the first visit.
        server.stop(0);
        server = null;
        levels = openLevels(activity, 2);
        assertEquals("m1", levels.adapter.getItems().get(0).getId());
    }

    @Test
    public void aDifficultyPastTheLastPopsBack() {
        MainActivity activity = startMain();
        // Difficulty 4 lies past the three difficulties, and the level screen pops back to the
        // home screen.
        activity.navController.navigate(HomeNavDirections.actionNavHomeToNavLevel(4));
        assertTrue(current(activity) instanceof HomeFragment);
    }
}
