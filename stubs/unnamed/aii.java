// Stand-in for the image loader's fade-in displayer: Universal Image Loader's FadeInBitmapDisplayer.
package unnamed;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/** Shows a loaded image with a fade-in animation. */
public class aii extends FadeInBitmapDisplayer {

    /** @param durationMillis length of the fade-in */
    public aii(int durationMillis) {
        super(durationMillis);
    }
}
