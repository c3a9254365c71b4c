/*
 * Turns one source bitmap into filtered variants for the editor's filter panel. Most indexes pick
 * a 4x5 colour matrix, which is drawn through a ColorMatrixColorFilter onto a fresh ARGB_8888
 * bitmap. The original and posterize indexes skip that path and build their bitmaps directly. The
 * source is held for the object's lifetime and read on every call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The 19 colour filters of the editor's filter panel, applied to one bitmap. Every call returns a
 * new bitmap of the same size; the source is left unchanged.
 */
public class FilterProcessor {

    private final Bitmap source;

    public FilterProcessor(Context context, Bitmap source) {
        this.source = source;
    }

    /**
     * Filter index 0 to 18: 0 original, 1 greyscale, 2 sepia, 3 invert, 4 warm, 5 cool,
     * 6 high contrast, 7 brighter, 8 darker, 9 saturated, 10 desaturated, 11 vintage, 12 red tint,
     * 13 green tint, 14 blue tint, 15 posterize, 16 polaroid, 17 noir, 18 channel swap.
     */
    public Bitmap applyFilter(int index) {
        ColorMatrix cm = new ColorMatrix();
        // An index outside 0 to 18 matches no case and leaves the identity matrix, so it yields an
        // unfiltered copy.
        switch (index) {
            case 0:
                // Returns a mutable copy instead of drawing, so the caller can change the result
                // without touching the source.
                return source.copy(Bitmap.Config.ARGB_8888, true);
            case 1:
                cm.setSaturation(0f);
                break;
            case 2:
                cm.set(matrix(0.393f, 0.769f, 0.189f, 0f,
                        0.349f, 0.686f, 0.168f, 0f,
                        0.272f, 0.534f, 0.131f, 0f));
                break;
            case 3:
                // Each channel becomes 255 minus itself, so 40 turns into 215.
                cm.set(matrix(-1f, 0f, 0f, 255f,
                        0f, -1f, 0f, 255f,
                        0f, 0f, -1f, 255f));
                break;
            case 4:
                cm.set(matrix(1.2f, 0f, 0f, 15f,
                        0f, 1.05f, 0f, 5f,
                        0f, 0f, 0.75f, 0f));
                break;
            case 5:
                cm.set(matrix(0.75f, 0f, 0f, 0f,
                        0f, 1.05f, 0f, 5f,
                        0f, 0f, 1.2f, 15f));
                break;
            case 6:
                // Stretches each channel around mid-grey: 128 times 1.6 minus 76.8 stays 128,
                // while 200 becomes 243.2 and 50 becomes 3.2; the filter clamps results to the
                // range 0 to 255.
                cm.set(matrix(1.6f, 0f, 0f, -76.8f,
                        0f, 1.6f, 0f, -76.8f,
                        0f, 0f, 1.6f, -76.8f));
                break;
            case 7:
                // Adds 60 to every channel; the brighten and darken cases differ only in the sign
                // of the offset.
                cm.set(matrix(1f, 0f, 0f, 60f,
                        0f, 1f, 0f, 60f,
                        0f, 0f, 1f, 60f));
                break;
            case 8:
                cm.set(matrix(1f, 0f, 0f, -60f,
                        0f, 1f, 0f, -60f,
                        0f, 0f, 1f, -60f));
                break;
            case 9:
                cm.setSaturation(2f);
                break;
            case 10:
                cm.setSaturation(0.35f);
                break;
            case 11:
                cm.set(matrix(0.6f, 0.3f, 0.1f, 40f,
                        0.2f, 0.6f, 0.1f, 30f,
                        0.2f, 0.2f, 0.4f, 20f));
                break;
            case 12:
                cm.set(matrix(1f, 0f, 0f, 80f,
                        0f, 0.7f, 0f, 0f,
                        0f, 0f, 0.7f, 0f));
                break;
            case 13:
                cm.set(matrix(0.7f, 0f, 0f, 0f,
                        0f, 1f, 0f, 80f,
                        0f, 0f, 0.7f, 0f));
                break;
            case 14:
                cm.set(matrix(0.7f, 0f, 0f, 0f,
                        0f, 0.7f, 0f, 0f,
                        0f, 0f, 1f, 80f));
                break;
            case 15:
                // Posterize works on raw pixels, so it returns before the colour-matrix drawing
                // below.
                return posterize(4);
            case 16:
                cm.set(matrix(1.438f, -0.062f, -0.062f, -7.65f,
                        -0.122f, 1.378f, -0.122f, -7.65f,
                        -0.016f, -0.016f, 1.483f, -7.65f));
                break;
            case 17:
                cm.set(matrix(0.639f, 2.145f, 0.216f, -255f,
                        0.639f, 2.145f, 0.216f, -255f,
                        0.639f, 2.145f, 0.216f, -255f));
                break;
            case 18:
                // Rotates the channels: new red is old blue, new green is old red, and new blue is
                // old green.
                cm.set(matrix(0f, 0f, 1f, 0f,
                        1f, 0f, 0f, 0f,
                        0f, 1f, 0f, 0f));
                break;
        }
        // Drawing at 0,0 onto a bitmap the size of the source keeps every pixel in place; only the
        // colours change through the filter.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** A full 4x5 colour matrix from its red, green and blue rows, with alpha kept. */
    private static float[] matrix(float rr, float rg, float rb, float ro,
                                  float gr, float gg, float gb, float go,
                                  float br, float bg, float bb, float bo) {
        // The alpha-input column is zero in the colour rows, and the last row passes alpha through
        // unchanged, so the matrix filters leave transparency as it was.
        return new float[] {
                rr, rg, rb, 0f, ro,
                gr, gg, gb, 0f, go,
                br, bg, bb, 0f, bo,
                0f, 0f, 0f, 1f, 0f};
    }

    /** Reduces every colour channel to the given number of levels. */
    private Bitmap posterize(int levels) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // With 4 levels the bucket width is 64 and the output step is 85: a channel of 200 falls
        // in bucket 3 and becomes 255, and one of 100 falls in bucket 1 and becomes 85.
        int step = 256 / levels;
        int spread = 255 / (levels - 1);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = ((p >> 16) & 0xff) / step * spread;
            int g = ((p >> 8) & 0xff) / step * spread;
            int b = (p & 0xff) / step * spread;
            // Alpha is copied straight from the source pixel.
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
