package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Loads sticker images from the assets and holds the text colour palette. */
public class StickerLoader {

    /** The last captured and cropped editor image, waiting to be saved. */
    public static Bitmap pendingBitmap;

    /**
     * Decodes every image in the asset folder, in listing order. Files that are not images are
     * skipped; a folder that cannot be listed gives an empty list.
     */
    public static List<Bitmap> loadFromAssets(Context context, String folder) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        try {
            for (String name : context.getAssets().list(folder)) {
                InputStream in = context.getAssets().open(folder + "/" + name);
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmaps;
    }

    /** The colours of the text colour grid, in grid order. */
    public static ArrayList<Integer> loadColors() {
        int[] palette = {
                Color.BLACK, Color.WHITE, Color.GRAY, Color.DKGRAY,
                Color.rgb(244, 67, 54), Color.rgb(183, 28, 28), Color.rgb(233, 30, 99), Color.MAGENTA,
                Color.rgb(156, 39, 176), Color.rgb(63, 81, 181), Color.BLUE, Color.rgb(3, 169, 244),
                Color.CYAN, Color.rgb(0, 150, 136), Color.rgb(76, 175, 80), Color.rgb(205, 220, 57),
                Color.YELLOW, Color.rgb(255, 193, 7), Color.rgb(255, 152, 0), Color.rgb(121, 85, 72)};
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int color : palette) {
            colors.add(color);
        }
        return colors;
    }
}
