// Stand-in for the image loader's display options: wraps Universal Image Loader's DisplayImageOptions.
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How images are displayed, built with {@link ahl.a}. */
public class ahl {

    final DisplayImageOptions options;

    private ahl(DisplayImageOptions options) {
        this.options = options;
    }

    /** Builder of display options. */
    public static class a {

        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** Keeps loaded images in the memory cache. */
        public a a() {
            builder.cacheInMemory(true);
            return this;
        }

        /** Keeps loaded images in the disk cache. */
        public a b() {
            builder.cacheOnDisk(true);
            return this;
        }

        /** Bitmap format images are decoded to. */
        public a a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        /** How a loaded image is put on its view. */
        public a a(aii displayer) {
            builder.displayer(displayer);
            return this;
        }

        /** Builds the options. */
        public ahl c() {
            return new ahl(builder.build());
        }
    }
}
