/*
 * Builds the navigation action from the game screen to a level list. The difficulty travels as an
 * int under the key difficulty, which LevelFragmentArgs reads.
 */
package ui.game.nav;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.ixritia.findobjectapp.R;

/**
 * The directions of the game destination, in the form that navigation's Safe Args generates.
 */
public class GameNavDirections {
    private GameNavDirections() {
    }

    public static NavDirections actionNavGameToNavLevel(int difficulty) {
        Bundle arguments = new Bundle();
        arguments.putInt("difficulty", difficulty);
        // The Bundle is made once per call of actionNavGameToNavLevel, and getArguments returns
        // that same instance every time.
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_nav_game_to_nav_level;
            }

            @Override
            public Bundle getArguments() {
                return arguments;
            }
        };
    }
}
