/*
 * Builds the navigation action from the home screen to a level list. The difficulty goes under the
 * key difficulty, which LevelFragmentArgs reads, and the tests open level lists through it.
 */
package ui.home.nav;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.ixritia.findobjectapp.R;

/**
 * The directions of the home destination, in the form that navigation's Safe Args generates.
 */
public class HomeNavDirections {
    private HomeNavDirections() {
    }

    public static NavDirections actionNavHomeToNavLevel(int difficulty) {
        Bundle arguments = new Bundle();
        arguments.putInt("difficulty", difficulty);
        // Each call makes a new Bundle, so directions built for one difficulty keep it even after
        // others are built.
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_nav_home_to_nav_level;
            }

            @Override
            public Bundle getArguments() {
                return arguments;
            }
        };
    }
}
