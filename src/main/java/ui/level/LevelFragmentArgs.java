/*
 * Reads the difficulty that a level list was opened with.
 */
package ui.level;

import android.os.Bundle;

/**
 * The arguments of the level destination, in the form that navigation's Safe Args generates.
 */
public class LevelFragmentArgs {
    private final int difficulty;

    private LevelFragmentArgs(int difficulty) {
        this.difficulty = difficulty;
    }

    public static LevelFragmentArgs fromBundle(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a missing argument reads as
        // difficulty 0.
        return new LevelFragmentArgs(bundle.getInt("difficulty"));
    }

    public int getDifficulty() {
        return difficulty;
    }
}
