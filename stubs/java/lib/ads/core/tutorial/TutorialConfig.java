package lib.ads.core.tutorial;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the maker's tutorial styling (lib.ads, not to be had): what AdmTutorialActivity
 * applies to its views. Sizes are in sp.
 */
public class TutorialConfig {
    public final Activity activity;
    public int[] titleBackground;
    public int title;
    public float textSize, buttonTextSize, titleSize;
    public LinearLayout.LayoutParams layoutParams;
    public int background;
    public int color;

    public TutorialConfig(Activity activity) {
        this.activity = activity;
    }

    public void setTitleBackground(int[] titleBackground) {
        this.titleBackground = titleBackground;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setButtonTextSize(float buttonTextSize) {
        this.buttonTextSize = buttonTextSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public void setLayoutParams(LinearLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
