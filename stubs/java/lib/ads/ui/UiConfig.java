package lib.ads.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the maker's UI config (lib.ads, not to be had): keeps the accent colour and images
 * that the app builds; setup reports an error while none was built.
 */
public class UiConfig {
    public static UiConfig current;
    public final int accentColor;
    public final int images;

    UiConfig(int accentColor, int images) {
        this.accentColor = accentColor;
        this.images = images;
    }

    public static void setup(Activity activity, Runnable onError) {
        if (current == null) {
            onError.run();
        }
    }

    public static class Builder {
        private int accentColor;
        private int images;

        public Builder(Context context) {
        }

        public Builder setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public Builder setImages(int images) {
            this.images = images;
            return this;
        }

        public void build() {
            current = new UiConfig(accentColor, images);
        }
    }
}
