package unnamed;

import android.graphics.BitmapFactory;

/** Bitmap decoding helpers. */
public class BitmapUtils {

    /**
     * The largest power of two that keeps both decoded sides at or above the requested size, read
     * from the outWidth and outHeight of a bounds-only decode. 1 when the image is no larger.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
