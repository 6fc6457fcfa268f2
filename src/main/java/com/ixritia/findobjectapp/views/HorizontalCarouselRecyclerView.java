/*
 * A horizontal RecyclerView that shows its items as a carousel, enlarging the item nearest the
 * center. setCarouselAdapter installs the layout manager. Each time the adapter reports a change,
 * the view pads both sides by half its width minus half an item, adds a CarouselScrollListener and
 * rescales the children. updateItemScales sizes every visible child with gaussianScale, a bell
 * curve over the child's distance from the center.
 */
package com.ixritia.findobjectapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.findobject.app.view.CarouselScrollListener;

public class HorizontalCarouselRecyclerView extends RecyclerView {
    public HorizontalCarouselRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void updateItemScales() {
        // Posted so child positions are read after the pending layout rather than mid-change.
        post(() -> {
            int screenCenter = (getLeft() + getRight()) / 2;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                Integer childCenter = (child.getLeft() + child.getRight()) / 2;
                Float minScale = 0.2f;
                Float maxScale = 1f;

                // Sharpness of center scale transitions
                Double sigma = screenCenter * 1.5;

                // Sigma is 1.5 times the center coordinate. With a center at 540, sigma is 810,
                // and a child 405px off center gets exp(-0.125) ≈ 0.88, plus 0.2, for a scale of
                // about 1.08.
                Float scale = gaussianScale(childCenter, minScale, maxScale, sigma);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        });
    }

    public <T extends ViewHolder> void setCarouselAdapter(final Adapter<T> adapter,
                                                  final LinearLayoutManager layoutManager) {
        setLayoutManager(layoutManager);

        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Posted so widths are read after the change has been laid out. With a 1080px
                // width and 300px items, padding is 390, which lets the first and last item reach
                // the center.
                post(() -> {
                    // Horizontal padding so each item centers when scrolled to
                    int padding = (getWidth() / 2) - (getChildAt(0).getWidth() / 2);
                    setPadding(padding, 0, padding, 0);

                    addOnScrollListener(new CarouselScrollListener(HorizontalCarouselRecyclerView.this));

                    updateItemScales();
                });
            }
        });

        // The observer is registered before setAdapter, so changes made after attaching are seen.
        setAdapter(adapter);
    }

    /**
     * Returns max·e^(−(x−mid)²/(2σ²)) + min. The result runs from about min far from the center up
     * to max + min exactly at mid, which is 1.2 with the caller's values.
     */
    public final Float gaussianScale(Integer x, Float min, Float max, Double sigma) {
        int mid = (getLeft() + getRight()) / 2;
        return (float) (max * Math.pow(Math.E, -Math.pow(x - mid, 2) / (2 * Math.pow(sigma, 2)))
                + min);
    }
}
