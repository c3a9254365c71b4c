// Stand-in for the image loader: Universal Image Loader's ImageLoader under short names.
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image loader singleton. It is a Universal Image Loader {@link ImageLoader}, so
 * displayImage(uri, imageView) and the rest work once {@link #a(ahn)} has initialised it.
 */
public class ahm extends ImageLoader {

    private static volatile ahm instance;

    protected ahm() {
    }

    /** The single loader. */
    public static ahm a() {
        if (instance == null) {
            synchronized (ahm.class) {
                if (instance == null) {
                    instance = new ahm();
                }
            }
        }
        return instance;
    }

    /** Initialises the loader; later calls while initialised are ignored (with a warning). */
    public void a(ahn configuration) {
        init(configuration.configuration);
    }

    /** Destroys the loader: stops its tasks and drops its configuration; a(ahn) may init it again. */
    public void b() {
        destroy();
    }

    /** Empties the memory cache. */
    public void c() {
        clearMemoryCache();
    }
}
