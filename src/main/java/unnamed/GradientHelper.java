package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Builds the editor's blurred background from the photo. The blur runs on a copy scaled down by
 * SCALE, so a full-size photo takes only a few milliseconds, and is scaled back up afterwards.
 */
public class GradientHelper {

    private static final int SCALE = 4;
    private static final int PASSES = 3;

    public GradientHelper(Context context) {
    }

    /**
     * Returns a new bitmap of the photo's size: the photo blurred with the given radius (in pixels
     * of the photo). Three box blur passes approximate a Gaussian. A null photo gives null.
     */
    public Bitmap applyGradient(Bitmap photo, int radius) {
        if (photo == null) {
            return null;
        }
        int width = photo.getWidth();
        int height = photo.getHeight();
        int w = Math.max(1, width / SCALE);
        int h = Math.max(1, height / SCALE);
        int r = Math.max(1, radius / SCALE);

        Bitmap small = Bitmap.createScaledBitmap(photo, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        for (int i = 0; i < PASSES; i++) {
            // Each call blurs along rows and writes transposed, so two calls cover both axes.
            blurRows(pixels, temp, w, h, r);
            blurRows(temp, pixels, h, w, r);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, width, height, true);
    }

    /**
     * Box blur of every row of in (w by h) with a sliding window of 2r+1 pixels, edges clamped.
     * The result is written transposed into out (h by w).
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                int pin = in[row + Math.min(x + r + 1, w - 1)];
                int pout = in[row + Math.max(x - r, 0)];
                a += (pin >>> 24) - (pout >>> 24);
                red += ((pin >> 16) & 0xff) - ((pout >> 16) & 0xff);
                green += ((pin >> 8) & 0xff) - ((pout >> 8) & 0xff);
                blue += (pin & 0xff) - (pout & 0xff);
            }
        }
    }
}
