/*
 * Recomputes the carousel's card scales on every scroll step.
 */
package lib.findobject.app.view;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritia.findobjectapp.views.HorizontalCarouselRecyclerView;

/**
 * Rescales the carousel's cards as it scrolls.
 */
public class CarouselScrollListener extends RecyclerView.OnScrollListener {
    public final HorizontalCarouselRecyclerView carousel;

    public CarouselScrollListener(HorizontalCarouselRecyclerView carousel) {
        this.carousel = carousel;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView also calls onScrolled with zero offsets after a layout changes what is
        // visible, so the scales are set before the first drag.
        carousel.updateItemScales();
    }
}
