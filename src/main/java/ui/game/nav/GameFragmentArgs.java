/*
 * Rebuilds the game screen's arguments from the Bundle that LevelNavDirections fills: the chosen
 * question under gameQuestion and an array of questions under gameLevels.
 */
package ui.game.nav;

import android.os.Bundle;
import android.os.Parcelable;

import com.ixritia.findobjectapp.api.model.GameQuestion;

import java.util.Arrays;

/**
 * The arguments of the game destination, in the form that navigation's Safe Args generates.
 */
public class GameFragmentArgs {
    private final GameQuestion gameQuestion;
    private final GameQuestion[] gameLevels;

    private GameFragmentArgs(GameQuestion gameQuestion, GameQuestion[] gameLevels) {
        this.gameQuestion = gameQuestion;
        this.gameLevels = gameLevels;
    }

    public static GameFragmentArgs fromBundle(Bundle bundle) {
        // The class loader lets the Bundle find GameQuestion when it unparcels the entries.
        bundle.setClassLoader(GameFragmentArgs.class.getClassLoader());
        Parcelable[] levels = bundle.getParcelableArray("gameLevels");
        // A Parcelable[] cannot be cast to GameQuestion[], so copyOf builds a new array of that
        // type with the same elements; it throws ArrayStoreException if any element is not a
        // GameQuestion.
        return new GameFragmentArgs(bundle.getParcelable("gameQuestion"),
                Arrays.copyOf(levels, levels.length, GameQuestion[].class));
    }

    public GameQuestion getGameQuestion() {
        return gameQuestion;
    }

    public GameQuestion[] getGameLevels() {
        return gameLevels;
    }
}
