/*
 * Gives game screens shared access to the hosting MainActivity: its navigation controller and
 * analytics logger, plus navigation that is skipped when the fragment has no activity.
 */
package com.ixritia.findobjectapp.ui;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.ixritia.findobjectapp.MainActivity;
import app.game.AnalyticsLogger;

import androidx.navigation.NavDirections;

public class BaseFragment extends Fragment {
    public void navigate(final NavDirections navDirections) {
        NavController navController = getNavController();
        // A detached fragment has no controller, so its navigation is dropped.
        if (navController != null) {
            navController.navigate(navDirections);
        }
    }

    public AnalyticsLogger getTracker() {
        return getMainActivity().analyticsLogger;
    }

    /**
     * Returns null while the fragment has no activity, and getNavController passes that on as a
     * null controller.
     */
    public MainActivity getMainActivity() {
        return getActivity() == null ? null : (MainActivity) getActivity();
    }

    public NavController getNavController() {
        MainActivity activity = getMainActivity();
        return activity == null ? null : activity.navController;
    }
}
