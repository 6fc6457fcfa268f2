/*
 * Small helpers that turn dp into pixels and tell whether a context can still be used.
 */
package com.ixritia.findobjectapp.core.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {

    public static float dpToPx(Context context, float dp) {
        // Example: at a density of 2, 16 dp gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * True for null, or for an activity that is finishing or destroyed.
     */
    public static boolean isInvalid(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // Any other context, such as the application, always counts as usable here.
        return false;
    }
}
