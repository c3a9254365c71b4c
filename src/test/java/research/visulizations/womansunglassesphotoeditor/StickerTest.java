/*
 * Drives the editor's sticker features through real clicks and synthetic touches. Stickers are
 * added from the sticker tabs, the crown grid and the text tool; one is then dragged, flipped,
 * resized and deleted through its corner icons, and the result is saved. Each test opens the
 * editor on a fresh 400x300 photo. Checks read back the sticker's matrix and mapped points, or
 * scan rendered bitmaps for exact colours, so the test art uses solid fills in known colours.
 */
package research.visulizations.womansunglassesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import goldzweigapps.tabs.View.EasyTabs;
import research.visulizations.womansunglassesphotoeditor.activity.ImageEditingActivity;
import research.visulizations.womansunglassesphotoeditor.sticker.StickerView;
import unnamed.LoveFragment;
import unnamed.Sticker;
import unnamed.StickerLoader;
import unnamed.TextSticker;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * These are the expected colours of the sticker handles: the save test wants the first one on
     * screen and none of them in the saved file.
     */
    private static final int[] HANDLE_COLOURS = {0xFFD32F2F, 0xFF1976D2, 0xFF388E3C, Color.GRAY};

    private ImageEditingActivity editor;
    private StickerView stickers;

    @Before
    public void open() throws IOException {
        editor = Screens.openEditor();
        stickers = editor.findViewById(R.id.sticker_view);
    }

    /** Draws the sticker view as it is now. */
    private Bitmap draw() {
        // createBitmap throws unless the view has been laid out to a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean holds(Bitmap bitmap, int colour) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The match is exact ARGB equality, so only pixels of exactly this colour count
                // and blended edge pixels generally do not.
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Adds an 80x80 sticker, magenta on its left half and cyan on its right. */
    private Sticker addTwoColourSticker() {
        Bitmap art = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.CYAN);
        Paint magenta = new Paint();
        magenta.setColor(Color.MAGENTA);
        // The rectangle covers x 0 to 39, which splits the 80 px art into two 40 px halves; the
        // flip check uses these halves to tell left from right.
        new Canvas(art).drawRect(0, 0, 40, 80, magenta);
        editor.addSticker(new BitmapDrawable(editor.getResources(), art));
        // This relies on the newly added sticker becoming the current one.
        return stickers.getCurrentSticker();
    }

    @Test
    public void stickerTabShowsSixTabsAndATapAddsTheSticker() throws IOException {
        Screens.tool(editor, 3);
        EasyTabs tabs = editor.findViewById(R.id.EasyTabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Child 0 of the tabs is the strip, and child 0 of a scrollable strip is the tab row. With
        // a fixed strip, this would reach the first tab instead.
        ViewGroup row = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        assertEquals(6, row.getChildCount());
        row.getChildAt(2).performClick();
        // Child 1 of the tabs is the ViewPager, so the click on tab 2 must have moved it to page
        // 2.
        assertEquals(2, ((ViewPager) tabs.getChildAt(1)).getCurrentItem());

        GridView grid = null;
        // The grid fills in after a background load, and waiting for both cells also ensures grid
        // gets set in the loop below.
        Screens.idleUntil(() -> editor.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LoveFragment && f.getView() != null && ((GridView) f.getView()).getChildCount() == 2));
        for (Fragment page : editor.getSupportFragmentManager().getFragments()) {
            if (page instanceof LoveFragment) {
                grid = (GridView) page.getView();
            }
        }
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, stickers.getStickerCount());
        // Reads one pixel of the love2 asset and expects that exact colour somewhere in the
        // rendered sticker view.
        assertTrue(holds(draw(), BitmapFactory.decodeStream(editor.getAssets().open("stickers/love/love2.png")).getPixel(40, 40)));
    }

    @Test
    public void crownGridAddsTheCrownAndCloses() {
        editor.findViewById(R.id.flower_crown).performClick();
        ViewGroup crowns = editor.findViewById(R.id.gridView1);
        // The crown cells arrive asynchronously, so the tap waits until all three are present.
        Screens.idleUntil(() -> crowns.getChildCount() == 3);
        crowns.getChildAt(0).findViewById(R.id.ivpip_tiny).performClick();
        assertEquals(1, stickers.getStickerCount());
        assertEquals(View.GONE, editor.findViewById(R.id.layTurbanTab).getVisibility());
    }

    @Test
    public void textDoneAddsAStickerDrawingTheTextInTheChosenColourAndFont() {
        Screens.tool(editor, 2);
        EditText input = editor.findViewById(R.id.edittext);
        int colour = StickerLoader.loadColors().get(6);
        ((GridView) editor.findViewById(R.id.gvcolorlist)).performItemClick(null, 6, 6);
        editor.findViewById(R.id.iv_fontstyle).performClick();
        GridView fonts = editor.findViewById(R.id.gvfontlist);
        Screens.idleUntil(() -> fonts.getChildCount() == 1);
        fonts.performItemClick(fonts.getChildAt(0), 0, 0);
        input.setText("Shades");
        editor.findViewById(R.id.iv_done).performClick();

        assertEquals(1, stickers.getStickerCount());
        Sticker text = stickers.getCurrentSticker();
        assertTrue(text instanceof TextSticker);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // Rebuilds the expected paint: 24sp text in the typeface the font pick left on the input.
        // The sticker's width must then equal the measured text width, rounded up.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, editor.getResources().getDisplayMetrics()));
        paint.setTypeface(input.getTypeface());
        assertEquals((int) Math.ceil(Layout.getDesiredWidth("Shades", paint)), text.getWidth());
        Bitmap drawn = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        // Resetting the matrix draws the sticker at its own origin and scale, so it lands inside a
        // bitmap of its own size.
        text.getMatrix().reset();
        text.draw(new Canvas(drawn));
        assertTrue(holds(drawn, colour));
        assertEquals(View.GONE, editor.findViewById(R.id.textLayoutTab).getVisibility());
    }

    @Test
    public void stickerIsDraggedInsideFlippedResizedAndDeleted() {
        Sticker sticker = addTwoColourSticker();
        PointF centre = sticker.getMappedCenter();
        // The new 80x80 sticker is expected to be centred at 160,160 in view coordinates.
        assertEquals(160f, centre.x, 0.5f);
        assertEquals(160f, centre.y, 0.5f);

        Screens.touch(stickers, MotionEvent.ACTION_DOWN, 160, 160);
        // The finger moves 440 px right and 30 px up. The centre follows to y 130 but stops at x
        // 320, so the drag keeps the sticker inside the view.
        Screens.touch(stickers, MotionEvent.ACTION_MOVE, 600, 130);
        Screens.touch(stickers, MotionEvent.ACTION_UP, 600, 130);
        assertEquals(320f, sticker.getMappedCenter().x, 0.5f);
        assertEquals(130f, sticker.getMappedCenter().y, 0.5f);

        float[] corners = sticker.getMappedCorners();
        // corners[0] and corners[1] are the top-left corner, so 10 px in and 40 px down falls in
        // the magenta half before the flip.
        assertEquals(Color.MAGENTA, draw().getPixel((int) corners[0] + 10, (int) corners[1] + 40));
        // A tap on the second corner's icon mirrors the sticker sideways, so the same spot turns
        // cyan.
        Screens.touch(stickers, MotionEvent.ACTION_DOWN, corners[2], corners[3]);
        Screens.touch(stickers, MotionEvent.ACTION_UP, corners[2], corners[3]);
        assertEquals(Color.CYAN, draw().getPixel((int) corners[0] + 10, (int) corners[1] + 40));

        // The resize icon sits bottom right, 40,40 from the centre; moving it to -80,80 doubles
        // the size and turns the sticker a quarter.
        PointF c = sticker.getMappedCenter();
        Screens.touch(stickers, MotionEvent.ACTION_DOWN, corners[6], corners[7]);
        Screens.touch(stickers, MotionEvent.ACTION_MOVE, c.x - 80, c.y + 80);
        Screens.touch(stickers, MotionEvent.ACTION_UP, c.x - 80, c.y + 80);
        float[] side = {1, 0};
        // mapVectors ignores translation, so the unit x vector maps to 0,2. The length 2 is the
        // doubled size, and pointing along y is the quarter turn, matching the drag from 40,40 to
        // -80,80.
        sticker.getMatrix().mapVectors(side);
        assertEquals(0f, side[0], 0.01f);
        assertEquals(2f, side[1], 0.01f);

        // The corners are read again because the turn and resize moved the first corner, where the
        // delete icon is tapped.
        corners = sticker.getMappedCorners();
        Screens.touch(stickers, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        Screens.touch(stickers, MotionEvent.ACTION_UP, corners[0], corners[1]);
        // Deleting the only sticker leaves a count of zero and no current sticker.
        assertEquals(0, stickers.getStickerCount());
        assertNull(stickers.getCurrentSticker());
    }

    @Test
    public void aTouchBesideTheStickersStillDragsThePhoto() {
        addTwoColourSticker();
        // The point 20,20 misses the sticker centred at 160,160, so the sticker view must pass the
        // gesture on to the photo. A 30 px move right then sets the photo matrix's x translation
        // to 30.
        Screens.touch(stickers, MotionEvent.ACTION_DOWN, 20, 20);
        Screens.touch(stickers, MotionEvent.ACTION_MOVE, 50, 20);
        float[] values = new float[9];
        ((ImageView) editor.findViewById(R.id.sub_image)).getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
    }

    @Test
    public void savedPngShowsTheStickersWithoutTheirHandles() {
        addTwoColourSticker();
        Bitmap onScreen = draw();
        // Seeing a handle colour on screen proves the handles are drawn while editing, which gives
        // meaning to their absence in the saved file.
        assertTrue(holds(onScreen, HANDLE_COLOURS[0]));

        editor.findViewById(R.id.sdone).performClick();
        // Saving ends by starting the next screen, possibly from background work, so the test
        // waits for that start before reading its path.
        Screens.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getNextStartedActivity().getStringExtra("path"));
        // The file keeps view coordinates: x 140 lies 20 px left of the centre 160, in the magenta
        // half, and x 180 lies 20 px right of it, in the cyan half.
        assertEquals(Color.MAGENTA, saved.getPixel(140, 160));
        assertEquals(Color.CYAN, saved.getPixel(180, 160));
        for (int handle : HANDLE_COLOURS) {
            assertFalse(holds(saved, handle));
        }
    }
}
