/*
 * Fade and rise animations for game views, each ending by detaching the view from its parent.
 */
package com.ixritia.findobjectapp.app.game;

import android.view.View;
import android.view.ViewGroup;

public class ViewAnimations {

    /**
     * hide false: takes the view off any parent it still has, so that it can be added again, and
     * fades it in. hide true: fades it out and then takes it off its parent.
     */
    public static void animateView(View view, boolean hide) {
        // An end action does not run when its animation is cancelled, so a pending hide cannot
        // detach the view after it has been shown again.
        view.animate().cancel();
        if (hide) {
            view.animate().alpha(0f).setDuration(300).withEndAction(() -> removeFromParent(view));
        } else {
            removeFromParent(view);
            // Starting from zero makes the fade run its full 300 ms even if the view was still
            // partly visible.
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(300);
        }
    }

    /**
     * A short rise and grow of a label, which then leaves its parent.
     */
    public static void animateIn(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        // translationYBy adds to the current offset: a label at 0 ends at -60 px, and one already
        // moved ends 60 px above where it was.
        view.animate().scaleX(1f).scaleY(1f).translationYBy(-60f).setDuration(800)
                .withEndAction(() -> removeFromParent(view));
    }

    public static void removeFromParent(View view) {
        // Does nothing for a detached view, so calling it twice is harmless.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
