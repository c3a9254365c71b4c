/*
 * Robolectric tests that drive the image editor through its own views. Each test gets a freshly
 * opened editor, clicks tool buttons or bottom-bar entries, and then checks several results: the
 * bitmaps shown by sub_image (the edited photo) and image_edit (the background behind it), panel
 * visibility, stored preferences, toasts and started activities. The flip tests show the 400 px
 * wide photo is red, blue, green and yellow at its top-left, top-right, bottom-left and
 * bottom-right corners, and the pixel checks rely on that. Results that arrive later are polled
 * with Screens.idleUntil instead of being asserted right after the click.
 */
package research.visulizations.womansunglassesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import research.visulizations.womansunglassesphotoeditor.activity.ImageEditingActivity;
import research.visulizations.womansunglassesphotoeditor.activity.ShareActivity;
import research.visulizations.womansunglassesphotoeditor.sticker.StickerView;
import unnamed.SelectedImage;
import unnamed.StickerLoader;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {

    private ImageEditingActivity editor;
    /**
     * The bitmap sub_image shows right after opening; the toggle tests use assertSame against it
     * to prove a second click restores this very object, not a copy.
     */
    private Bitmap photo;

    @Before
    public void open() throws IOException {
        editor = Screens.openEditor();
        photo = shown(R.id.sub_image);
    }

    private Bitmap shown(int id) {
        return Screens.bitmapOf((ImageView) editor.findViewById(id));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return editor.findViewById(id).getVisibility();
    }

    @Test
    public void opensWithThePhotoItsBlurAndTheFiveTools() {
        assertEquals(400, photo.getWidth());
        assertEquals(Screens.RED, photo.getPixel(0, 0));
        Bitmap background = shown(R.id.image_edit);
        assertEquals(400, background.getWidth());
        // Red and blue meet at x = 200: the blur mixes them there.
        int mixed = background.getPixel(200, 40);
        assertTrue(Color.red(mixed) > 40 && Color.blue(mixed) > 40);
        // Five tool entries, and the left-edge check shows they are laid out side by side rather
        // than stacked.
        ViewGroup bar = editor.findViewById(R.id.bottomListview);
        assertEquals(5, bar.getChildCount());
        assertTrue(bar.getChildAt(4).getLeft() > bar.getChildAt(3).getLeft());
    }

    @Test
    public void touchDragsThePhotoAndTwoFingersScaleAndRotateIt() {
        ImageView image = editor.findViewById(R.id.sub_image);
        // A one-finger drag from (100,100) to (130,80) must translate the image matrix by exactly
        // (30, -20).
        Screens.touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        Screens.touch(image, MotionEvent.ACTION_MOVE, 130, 80);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(-20f, values[Matrix.MTRANS_Y], 0.01f);

        Screens.touch(image, MotionEvent.ACTION_UP, 130, 80);
        Screens.touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        // The fingers start 100 px apart along x and end 150 px apart along y, so the matrix must
        // scale by 150/100 = 1.5 and turn a quarter turn: the unit x vector then maps to length
        // 1.5 with no x component.
        Screens.touch(image, MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 100);
        Screens.touch(image, MotionEvent.ACTION_MOVE, 100, 100, 100, 250);
        float[] unit = {1, 0};
        image.getImageMatrix().mapVectors(unit);
        assertEquals(1.5f, Math.hypot(unit[0], unit[1]), 0.01f);
        assertEquals(0f, unit[0], 0.01f);
    }

    @Test
    public void editToolTogglesItsPanel() {
        // Tool 0 opens rl_popular, and a second tap on the same tool hides it.
        Screens.tool(editor, 0);
        assertEquals(View.VISIBLE, visibility(R.id.rl_popular));
        Screens.tool(editor, 0);
        assertEquals(View.GONE, visibility(R.id.rl_popular));
    }

    @Test
    public void shadowAddsADarkBlurBehindThePhotoAndGoesAgain() {
        // The shadowed bitmap is 96 px larger each way. Its bottom-right corner stays transparent,
        // and x = 440 lies past the photo, where only the dark, partly opaque shadow shows.
        click(R.id.drop_shadow);
        Bitmap shadowed = shown(R.id.sub_image);
        assertEquals(496, shadowed.getWidth());
        assertEquals(396, shadowed.getHeight());
        assertEquals(0, Color.alpha(shadowed.getPixel(495, 395)));
        int shade = shadowed.getPixel(440, 170);
        assertTrue(Color.alpha(shade) > 0 && Color.red(shade) < 40);
        click(R.id.drop_shadow);
        assertSame(photo, shown(R.id.sub_image));
    }

    @Test
    public void insideDrawsSmallerCopiesOverThePhotoAndGoesAgain() {
        click(R.id.inside_image);
        // The first copy (280x180 at 40,40) has its blue half from x = 180.
        assertEquals(Screens.BLUE, shown(R.id.sub_image).getPixel(181, 60));
        // The original is red at the same point, so the blue comes from the drawn copy and the
        // source bitmap is left untouched.
        assertEquals(Screens.RED, photo.getPixel(181, 60));
        click(R.id.inside_image);
        assertSame(photo, shown(R.id.sub_image));
    }

    @Test
    public void colourFillsTheBackgroundAndGradientBringsTheBlurBack() {
        click(R.id.color_lib);
        // Accepting the picker as it opens stores red under background_color; idling the main
        // looper runs the work the click posted before the checks.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int stored = PreferenceManager.getDefaultSharedPreferences(editor).getInt("background_color", 0);
        assertEquals(Color.RED, stored);
        Bitmap filled = shown(R.id.image_edit);
        assertEquals(stored, filled.getPixel(0, 0));
        assertEquals(stored, filled.getPixel(filled.getWidth() - 1, filled.getHeight() - 1));

        // Gradient replaces the flat fill with a 400 px wide blur whose far-apart pixels differ.
        click(R.id.gradient_back);
        Bitmap blurred = shown(R.id.image_edit);
        assertEquals(400, blurred.getWidth());
        assertNotEquals(blurred.getPixel(50, 50), blurred.getPixel(350, 250));
    }

    @Test
    public void rotateTurnsThePhotoByQuarterTurns() {
        // Rotation goes on the view's rotation property, not the pixels: left gives -90, and two
        // rights from there give +90.
        click(R.id.image_rotate_left);
        assertEquals(-90f, editor.findViewById(R.id.sub_image).getRotation(), 0f);
        click(R.id.image_rotate_right);
        click(R.id.image_rotate_right);
        assertEquals(90f, editor.findViewById(R.id.sub_image).getRotation(), 0f);
    }

    @Test
    public void flipsMirrorThePixelsAndGoAgain() {
        // After a horizontal flip, the top-left pixel takes the top-right colour; a second flip
        // restores the original object, and a vertical flip brings the bottom-left colour up.
        click(R.id.flip_horizontal);
        assertEquals(Screens.BLUE, shown(R.id.sub_image).getPixel(0, 0));
        click(R.id.flip_horizontal);
        assertSame(photo, shown(R.id.sub_image));
        click(R.id.flip_vertical);
        assertEquals(Screens.GREEN, shown(R.id.sub_image).getPixel(0, 0));
    }

    @Test
    public void flipsKeepTheEffectsOnAndTheEffectsKeepTheFlips() {
        // With the inside effect on, each flip keeps the 400 px width and mirrors the combined
        // image; turning the effect off keeps both flips.
        click(R.id.inside_image);
        click(R.id.flip_horizontal);
        assertEquals(400, shown(R.id.sub_image).getWidth());
        assertEquals(Screens.BLUE, shown(R.id.sub_image).getPixel(0, 0));
        click(R.id.flip_vertical);
        assertEquals(400, shown(R.id.sub_image).getWidth());
        assertEquals(Screens.YELLOW, shown(R.id.sub_image).getPixel(0, 0));
        click(R.id.inside_image);
        assertEquals(Screens.YELLOW, shown(R.id.sub_image).getPixel(0, 0));
        click(R.id.drop_shadow);
        // The shadowed image (at 24,24) is mirrored both ways: its pixel (1, 1) lands at 470, 370.
        assertEquals(Screens.RED, shown(R.id.sub_image).getPixel(470, 370));
    }

    @Test
    public void backgroundToolTilesTheChosenImageOverTheSquare() throws IOException {
        // Tool 1 fills myLinear with three thumbnails once they have loaded; clicking the first
        // one's inner view tiles background/bg1.png across the 320 px square.
        Screens.tool(editor, 1);
        LinearLayout thumbs = editor.findViewById(R.id.myLinear);
        Screens.idleUntil(() -> thumbs.getChildCount() == 3);
        ((ViewGroup) thumbs.getChildAt(0)).getChildAt(0).performClick();
        Bitmap tiled = shown(R.id.image_edit);
        assertEquals(320, tiled.getWidth());
        Bitmap tile = BitmapFactory.decodeStream(editor.getAssets().open("background/bg1.png"));
        // Each sample must match the tile at its coordinates modulo 40: (41,1) reads tile pixel
        // (1,1), and (319,319) reads (39,39).
        for (int[] at : new int[][]{{20, 20}, {41, 1}, {300, 260}, {319, 319}}) {
            assertEquals(tile.getPixel(at[0] % 40, at[1] % 40), tiled.getPixel(at[0], at[1]));
        }
    }

    @Test
    public void textToolPicksColourAndFontAndRefusesEmptyText() {
        Screens.tool(editor, 2);
        assertEquals(View.VISIBLE, visibility(R.id.textLayoutTab));
        EditText input = editor.findViewById(R.id.edittext);
        click(R.id.iv_color);
        GridView colours = editor.findViewById(R.id.gvcolorlist);
        // Colour cell 5 must give the input the colour at index 5 of StickerLoader.loadColors().
        colours.performItemClick(null, 5, 5);
        assertEquals((int) StickerLoader.loadColors().get(5), input.getCurrentTextColor());

        click(R.id.iv_fontstyle);
        GridView fonts = editor.findViewById(R.id.gvfontlist);
        // The font grid loads later and holds one entry; choosing it must replace the input's
        // typeface object.
        Screens.idleUntil(() -> fonts.getChildCount() == 1);
        android.graphics.Typeface before = input.getTypeface();
        fonts.performItemClick(fonts.getChildAt(0), 0, 0);
        assertNotSame(before, input.getTypeface());

        // Confirming with nothing typed shows a toast and adds no sticker.
        click(R.id.iv_done);
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());
    }

    @Test
    public void filterToolShowsNineteenPreviewsAndFiltersThePhoto() {
        // Tool 4 builds nineteen previews. The second one greys the photo (equal red, green and
        // blue at the corner), and the same bitmap becomes both photo and background.
        Screens.tool(editor, 4);
        LinearLayout previews = editor.findViewById(R.id.filter_layout);
        Screens.idleUntil(() -> previews.getChildCount() == 19);
        ((ViewGroup) previews.getChildAt(1)).getChildAt(0).performClick();
        Screens.idleUntil(() -> shown(R.id.sub_image) != photo);
        Bitmap filtered = shown(R.id.sub_image);
        assertSame(filtered, shown(R.id.image_edit));
        assertEquals(400, filtered.getWidth());
        int grey = filtered.getPixel(0, 0);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
    }

    @Test
    public void doneSavesTheSquareAsAPngAndOpensShare() {
        // Done writes the 320 px square as a PNG named with eight digits, an underscore and six
        // digits into the app folder, then starts ShareActivity with its path.
        click(R.id.sdone);
        Screens.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Woman Sunglasses Photo Editor"), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, png.getWidth());
        assertEquals(320, png.getHeight());
    }

    @Test
    public void doneThatCannotWriteSaysSoAndStays() throws IOException {
        // A plain file standing where the folder belongs makes the save fail, so the editor toasts
        // and starts nothing.
        File folder = new File(Environment.getExternalStorageDirectory(), "Woman Sunglasses Photo Editor");
        folder.delete();
        folder.createNewFile();
        click(R.id.sdone);
        Screens.idleUntil(() -> "Image could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aGalleryPickWithNoFilePathOpensWithoutAPhoto() {
        // No provider answers this Uri, so the editor opens without a photo; the static uri is
        // reset at once so later tests are unaffected.
        SelectedImage.uri = Uri.parse("content://no.such.provider/images/1");
        ImageEditingActivity picked = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        SelectedImage.uri = null;
        assertNull(Screens.bitmapOf((ImageView) picked.findViewById(R.id.sub_image)));
    }

    @Test
    public void backClosesOverlaysThenOnePanelThenLeaves() {
        // With the edit and text panels both open, back closes the text panel first, then the edit
        // panel, and only the third press finishes.
        Screens.tool(editor, 0);
        Screens.tool(editor, 2);
        editor.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.textLayoutTab));
        assertEquals(View.VISIBLE, visibility(R.id.rl_popular));
        editor.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.rl_popular));
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
