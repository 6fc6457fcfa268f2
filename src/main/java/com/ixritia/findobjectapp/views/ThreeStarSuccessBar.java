/*
 * Displays a score as a row of three star images, coloring one star per point and greying the
 * rest. The score comes from the score XML attribute or from setScore, which can pulse the whole
 * bar when the value changes. Either way, applyAttributes rebuilds the star views from the current
 * score. The middle star is drawn larger than the two outer ones.
 */
package com.ixritia.findobjectapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixritia.findobjectapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixritia.findobjectapp.core.util.ContextUtils;

public class ThreeStarSuccessBar extends LinearLayout {
    /**
     * Count of colored stars. 0 greys all three, and any value above 2 colors all of them.
     */
    public int score = 0;

    public ThreeStarSuccessBar(Context context) {
        super(context);

        applyAttributes(context, null);
    }

    public ThreeStarSuccessBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context, attrs);
    }

    public ThreeStarSuccessBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(context, attrs);
    }

    /**
     * Rebuilds all three stars from score on every call. Attributes are read only when attrs is
     * non-null, so a value set through setScore is kept. The score attribute defaults to 0.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThreeStarSuccessBar);
            try {
                score = array.getInt(R.styleable.ThreeStarSuccessBar_score, 0);
            } finally {
                array.recycle();
            }
        }

        removeAllViews();

        // Star i, counted from 0, is colored when score > i. A score of 2 colors the first two
        // stars and greys the third.
        addStarView(context, false, score > 0);
        addStarView(context, true, 1 < score);
        addStarView(context, false, 2 < score);
    }

    /**
     * Sets the score without the pulse animation.
     */
    public void setScore(int score) {
        setScore(score, false);
    }

    /**
     * Pulses 1x to 1.2x and back around the center, 400ms each way, only when animate is set and
     * the score actually changes.
     */
    public void setScore(int score, boolean animate) {
        int curScore = this.score;
        if (animate && curScore != score) {
            Animation anim = new ScaleAnimation(
                    1f, 1.2f,
                    1f, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(400);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(1);
            startAnimation(anim);
        }
        this.score = score;

        applyAttributes(getContext(), null);
    }

    /**
     * Each star is a 24dp box with 2dp padding. The medium star is 1.33 times that size, truncated
     * to whole pixels, so 72px at a 3x density becomes 95px. Glide loads the drawable at that
     * size. A star that isn't earned stays in the row but is desaturated to grey rather than
     * removed.
     */
    public final void addStarView(Context context, boolean medium, boolean visible) {
        ImageView iv = new ImageView(context);
        int padding = (int) ContextUtils.dpToPx(context, 2f);
        int size = (int) ContextUtils.dpToPx(context, 24f);
        iv.setPadding(padding, padding, padding, padding);
        if (medium) {
            size *= 1.33;
        }
        iv.setLayoutParams(new LayoutParams(size, size));
        Glide.with(context)
                .load(R.drawable.ic_score_star)
                .apply(new RequestOptions().override(size, size))
                .into(iv);
        if (!visible) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);

            iv.setColorFilter(new ColorMatrixColorFilter(cm));
        }

        addView(iv);
    }
}
