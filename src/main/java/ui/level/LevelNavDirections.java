/*
 * Builds the navigation action from a level list to the game, packing the chosen question and the
 * question array into a Bundle.
 */
package ui.level;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.ixritia.findobjectapp.R;
import com.ixritia.findobjectapp.api.model.GameQuestion;

/**
 * The directions of the level destination, in the form that navigation's Safe Args generates.
 */
public class LevelNavDirections {
    private LevelNavDirections() {
    }

    public static NavDirections actionLevelToNavGame(GameQuestion gameQuestion, GameQuestion[] gameLevels) {
        Bundle arguments = new Bundle();
        // The keys gameQuestion and gameLevels must match those that GameFragmentArgs.fromBundle
        // reads; a renamed key would reach the game as null.
        arguments.putParcelable("gameQuestion", gameQuestion);
        arguments.putParcelableArray("gameLevels", gameLevels);
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_level_to_nav_game;
            }

            @Override
            public Bundle getArguments() {
                return arguments;
            }
        };
    }
}
