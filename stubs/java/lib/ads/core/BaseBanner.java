package lib.ads.core;

/**
 * Stand-in for the maker's ad library (lib.ads, not to be had): the base of a banner.
 */
public class BaseBanner {
    public LogListener logListener;

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    public interface LogListener {
        void onLog(int id, String error);
    }
}
