/*
 * Stores the game's persistent state in one private SharedPreferences file: coins, sound flags,
 * rating flags, levels, found objects, scores and cached questions. One shared instance, built
 * from the application context, is used by the dialog, score and sound code. Setters use apply(),
 * so new values can be read back at once while the disk write finishes in the background. Keys for
 * each level or difficulty add the index to a fixed prefix.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixritia.findobjectapp.api.model.GameQuestion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Prefs {
    private static final String PREFS_NAME = "hidden_obj";

    public final SharedPreferences prefs;

    public Prefs(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Created on the first getInstance call and reused after that. The context passed to later
     * calls is ignored.
     */
    public static Prefs instance = null;

    public static Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
        return instance;
    }

    public int getCoins() {
        // Until coins are first saved, the balance reads as ScoreHelper.initialCoins(), which is
        // 100.
        return prefs.getInt("coin", ScoreHelper.initialCoins());
    }

    public void setCoins(int value) {
        prefs.edit().putInt("coin", value).apply();
    }

    public boolean isMusicBgEnabled() {
        return prefs.getBoolean("MUSIC_BG", true);
    }

    public void setMusicBgEnabled(boolean musicOn) {
        prefs.edit().putBoolean("MUSIC_BG", musicOn).apply();
    }

    public boolean isMusicFxEnabled() {
        return prefs.getBoolean("MUSIC_FX", true);
    }

    public void setMusicFxEnabled(boolean musicOn) {
        prefs.edit().putBoolean("MUSIC_FX", musicOn).apply();
    }

    public boolean isRated() {
        return prefs.getBoolean("RATED", false);
    }

    public void setRated(boolean rated) {
        prefs.edit().putBoolean("RATED", rated).apply();
    }

    public Set<Integer> getFoundObjects(String key) {
        // The set is stored as strings and turned back into numbers. The returned set is new, so
        // changing it does not change what is stored until setFoundObjects is called.
        Set<String> set = prefs.getStringSet("found_objects_" + key, new HashSet<>());
        Set<Integer> retVal = new HashSet<>();
        for (String s : set) {
            retVal.add(Integer.valueOf(s));
        }
        return retVal;
    }

    public void setFoundObjects(String key, Set<Integer> objectsFound) {
        Set<String> set = new HashSet<>();
        for (Integer i : objectsFound) {
            set.add(String.valueOf(i));
        }
        prefs.edit().putStringSet("found_objects_" + key, set).apply();
    }

    public boolean isHighlyRated() {
        return prefs.getBoolean("HIGHLY_RATED", false);
    }

    public void setHighlyRated(boolean highlyRated) {
        prefs.edit().putBoolean("HIGHLY_RATED", highlyRated).apply();
    }

    public boolean isHardLocked() {
        // Reads as true until a false value has been saved.
        return prefs.getBoolean("HARD_LOCKED", true);
    }

    public void setHardLocked(boolean value) {
        prefs.edit().putBoolean("HARD_LOCKED", value).apply();
    }

    public int getCurrentLevel(int index) {
        // Levels start at 1 for any difficulty index that has never been saved.
        return prefs.getInt("CURRENT_LEVEL_" + index, 1);
    }

    public void setCurrentLevel(int index, int currentLevel) {
        prefs.edit().putInt("CURRENT_LEVEL_" + index, currentLevel).apply();
    }

    public int getLevelScore(String id) {
        return prefs.getInt("level_score_" + id, 0);
    }

    public void setLevelScore(String id, int score) {
        prefs.edit().putInt("level_score_" + id, score).apply();
    }

    // Cached questions expire after 12 hours.
    public List<GameQuestion> getCachedQuestions(int difficulty) {
        // The time stored with the last cache write plus 12 hours must still be later than now.
        // With no cache, the stored time is 0, so this returns null. For example, data cached at
        // time T is read at T+11h but returns null at T+13h.
        if (prefs.getLong("QUESTION_CACHE_TIME_" + difficulty, 0) + TimeUnit.HOURS.toMillis(12)
                < System.currentTimeMillis()) {
            return null;
        }
        String questions = prefs.getString("QUESTION_CACHE_" + difficulty, null);
        if (TextUtils.isEmpty(questions)) {
            return null;
        }
        return new Gson().fromJson(questions, new TypeToken<ArrayList<GameQuestion>>() {}.getType());
    }

    public void cacheQuestions(int difficulty, List<GameQuestion> list) {
        Gson gson = new Gson();
        // The time and the JSON go into one edit, so they are saved together.
        prefs.edit().putLong("QUESTION_CACHE_TIME_" + difficulty, System.currentTimeMillis())
                .putString("QUESTION_CACHE_" + difficulty, gson.toJson(list)).apply();
    }

    public long getAppOpenTime() {
        return prefs.getLong("APP_OPEN", 0);
    }

    public void setAppOpenTime(long value) {
        prefs.edit().putLong("APP_OPEN", value).apply();
    }

    // Returns whether the level was already marked, and marks it.
    public boolean testAndMarkLevelRated(int index, int level) {
        // The first call for a given index and level returns false. Every later call returns true,
        // because true is written whatever was read.
        String key = "IS_LEVEL_RATED_" + index + "_" + level;
        boolean wasSet = prefs.getBoolean(key,false);
        prefs.edit().putBoolean(key, true).apply();
        return wasSet;
    }
}
