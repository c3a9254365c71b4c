// Stand-in for the image loader's configuration: wraps Universal Image Loader's ImageLoaderConfiguration.
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Image loader configuration, built with {@link ahn.a}. */
public class ahn {

    final ImageLoaderConfiguration configuration;

    private ahn(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Builder of a configuration. */
    public static class a {

        private final ImageLoaderConfiguration.Builder builder;

        public a(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** Memory cache for decoded images. */
        public a a(ahi memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        /** Options used by every display call that gives none of its own. */
        public a a(ahl defaultDisplayOptions) {
            builder.defaultDisplayImageOptions(defaultDisplayOptions.options);
            return this;
        }

        /** Builds the configuration. */
        public ahn a() {
            return new ahn(builder.build());
        }
    }
}
