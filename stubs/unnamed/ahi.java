// Stand-in for the image loader's memory cache: Universal Image Loader's WeakMemoryCache.
package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/** Memory cache holding decoded bitmaps through weak references, so the VM may reclaim them. */
public class ahi extends WeakMemoryCache {
}
