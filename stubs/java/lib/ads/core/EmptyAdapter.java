package lib.ads.core;

/**
 * Stand-in for the maker's ad library (lib.ads, not to be had): a turn that shows nothing.
 */
public class EmptyAdapter extends AdAdapter {

    public EmptyAdapter() {
        super(null);
    }

    @Override
    protected void show(AdManager manager, int id) {
    }
}
