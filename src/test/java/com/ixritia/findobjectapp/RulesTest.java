/*
 * Unit tests of game rules with no activity: ScoreHelper's stars and star bonus, the 12-hour
 * expiry of the question cache in Prefs, and GamePhotoView's hit testing and hints. The view tests
 * run on a GamePhotoView made in code, with its question and scale set directly.
 */
package com.ixritia.findobjectapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixritia.findobjectapp.api.model.GameObject;
import com.ixritia.findobjectapp.api.model.GameQuestion;
import com.ixritia.findobjectapp.views.GamePhotoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.game.Prefs;
import app.game.ScoreHelper;

public class RulesTest extends AppTestBase {

    /**
     * Builds an object from its four pos values, given in the question's own coordinates.
     */
    static GameObject object(float... pos) {
        GameObject object = new GameObject();
        object.setPos(pos);
        return object;
    }

    static GamePhotoView photoWith(GameObject... objects) {
        GameQuestion question = new GameQuestion();
        question.setObjects(Arrays.asList(objects));
        GamePhotoView view = new GamePhotoView(RuntimeEnvironment.getApplication());
        view.question = question;
        // With scale 2 the view works in pos times 2, so object(20, 40, 20, 40) covers 40 to 80 on
        // both axes.
        view.scale = 2;
        return view;
    }

    @Test
    public void starsFollowTheShareOfObjectsFound() {
        // Stars for objects found out of 4: 0 gives 0, 1 gives 1, 2 gives 2 and all 4 give 3.
        assertEquals(0, ScoreHelper.scoreToStars(0, 4));
        assertEquals(1, ScoreHelper.scoreToStars(1, 4));
        assertEquals(2, ScoreHelper.scoreToStars(2, 4));
        assertEquals(3, ScoreHelper.scoreToStars(4, 4));
    }

    @Test
    public void bonusDependsOnStarsRetriesAndDoubling() {
        // Arguments are stars, doubled and retries. Three stars earn 50 with no retries, 25 with
        // two and 0 with three. Two stars earn 25 with one retry and 0 with two, and one star
        // earns 0. Doubling gives 100 even at three retries.
        assertEquals(50, ScoreHelper.computeStarBonus(3, false, 0));
        assertEquals(25, ScoreHelper.computeStarBonus(2, false, 1));
        assertEquals(0, ScoreHelper.computeStarBonus(1, false, 0));
        assertEquals(25, ScoreHelper.computeStarBonus(3, false, 2));
        assertEquals(0, ScoreHelper.computeStarBonus(2, false, 2));
        assertEquals(0, ScoreHelper.computeStarBonus(3, false, 3));
        assertEquals(100, ScoreHelper.computeStarBonus(3, true, 3));
    }

    @Test
    public void cachedQuestionsExpireAfter12Hours() {
        Prefs prefs = Prefs.getInstance(RuntimeEnvironment.getApplication());
        // With nothing cached yet, the result is null rather than an empty list.
        assertNull(prefs.getCachedQuestions(1));
        GameQuestion question = new GameQuestion();
        question.setId("q");
        prefs.cacheQuestions(1, Collections.singletonList(question));
        assertEquals("q", prefs.getCachedQuestions(1).get(0).getId());

        // The time stored under QUESTION_CACHE_TIME_1 is set back to one millisecond past 12
        // hours, after which the cached list reads as null.
        long expired = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(12) - 1;
        prefs.prefs.edit().putLong("QUESTION_CACHE_TIME_1", expired).apply();
        assertNull(prefs.getCachedQuestions(1));
    }

    @Test
    public void hitTestMarksTheFirstUnansweredObjectWithinItsScaledBounds() {
        GamePhotoView view = photoWith(object(0, 10, 0, 10), object(20, 40, 20, 40));
        List<GameObject> objects = view.question.getObjects();
        // Point (30, 30) lies in neither scaled box (0 to 20 and 40 to 80) and finds nothing.
        // Point (20, 20) hits the first box on its edge and marks that object answered, so the
        // same point then finds nothing. Point (80, 80) hits the second box on its edge, and both
        // indices end up in getFoundObjects.
        assertNull(view.findObjectAt(30, 30));
        assertSame(objects.get(0), view.findObjectAt(20, 20));
        assertTrue(objects.get(0).isCorrectlyAnswered());
        assertNull(view.findObjectAt(20, 20));
        assertSame(objects.get(1), view.findObjectAt(80, 80));
        assertEquals(Set.of(0, 1), view.getFoundObjects());
    }

    @Test
    public void hintShowsTheFirstUnansweredObjectOneAtATime() {
        GamePhotoView view = photoWith(object(0, 10, 0, 10), object(20, 40, 20, 40));
        view.question.getObjects().get(0).setCorrectlyAnswered(true);
        // With the first object answered, the hint goes to the second, its bounds scaled by 2. A
        // second call while hintBounds is set returns false. Once hintBounds is cleared and every
        // object is answered, there is nothing left to show.
        assertTrue(view.highlightNextObject());
        assertArrayEquals(new float[]{40, 80, 40, 80}, view.hintBounds, 0);
        assertFalse(view.highlightNextObject());

        view.hintBounds = null;
        view.question.getObjects().get(1).setCorrectlyAnswered(true);
        assertFalse(view.highlightNextObject());
    }
}
