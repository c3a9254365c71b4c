/*
 * Robolectric tests of the start screen's three paths toward the editor: a camera capture, a
 * camera tap without permissions, and a gallery pick. Each test starts MainActivity, clicks a
 * button and fakes the answer of the activity it launched. It then builds the next activity from
 * the intent the start screen started, so the hand-off by intent and by SelectedImage.uri is what
 * gets checked.
 */
package research.visulizations.womansunglassesphotoeditor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import research.visulizations.womansunglassesphotoeditor.activity.ImageEditingActivity;
import research.visulizations.womansunglassesphotoeditor.activity.MainActivity;
import unnamed.PermissionRequestActivity;
import unnamed.SelectedImage;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The host's MediaStore: answers the DATA column of any image Uri with one file's path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the path
         * before registering it.
         */
        static String path;

        /**
         * Ignores the Uri, projection and selection and returns a single row, so every lookup
         * resolves to the same file.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Root folder from Screens.storage() where the tests write the photos the app reads.
     */
    private File storage;

    @Before
    public void setUp() {
        storage = Screens.storage();
        // SelectedImage.uri is static, so it is cleared before each test to keep one test's pick
        // out of the next.
        SelectedImage.uri = null;
    }

    private MainActivity start(boolean granted) {
        // Without this grant, the app holds none of the three permissions.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the editor the start screen started and returns the photo it shows. */
    private ImageView editorPhoto(MainActivity main) {
        // Builds the editor from the exact intent the start screen started, so the extras and
        // shared state it relies on are the ones the real flow produced.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), edit.getComponent().getClassName());
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, edit).setup().get();
        return editor.findViewById(R.id.sub_image);
    }

    @Test
    public void cameraPhotoOpensInTheEditor() throws Exception {
        File photo = new File(storage, "temp_photo.jpg");
        MainActivity main = start(true);
        main.findViewById(R.id.camera).performClick();

        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(Uri.fromFile(photo), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The capture intent points its output at temp_photo.jpg, so the test writes a 400x300
        // photo there before reporting success, as a camera app would.
        Screens.writePhoto(photo, 400, 300);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);

        ImageView shown = editorPhoto(main);
        assertEquals(400, Screens.bitmapOf(shown).getWidth());
        assertEquals(Screens.RED, Screens.bitmapOf(shown).getPixel(0, 0));
    }

    @Test
    public void cameraWithoutPermissionsAsksForThemAndStartsNoCapture() {
        MainActivity main = start(false);
        main.findViewById(R.id.camera).performClick();

        List<Intent> started = new ArrayList<>();
        // Drains every started intent and requires that none is a capture; the permission screen
        // is the one with an explicit component.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, next.getAction());
            started.add(next);
        }
        Intent ask = started.stream().filter(i -> i.getComponent() != null).findFirst().get();
        assertEquals(PermissionRequestActivity.class.getName(), ask.getComponent().getClassName());
        Activity asking = Robolectric.buildActivity(PermissionRequestActivity.class, ask).setup().get();
        assertEquals(Arrays.asList(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void galleryPickOpensInTheEditor() throws Exception {
        // The fake provider hands out this file's path for any Uri, so the picked id 7 is
        // arbitrary.
        MediaStoreProvider.path = Screens.writePhoto(new File(storage, "DCIM/pick.png"), 360, 280).getPath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MainActivity main = start(true);
        main.findViewById(R.id.gallery).performClick();

        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The pick lands in SelectedImage.uri, and the editor decodes the 360 px wide file behind
        // it.
        assertEquals(picked, SelectedImage.uri);
        assertEquals(360, Screens.bitmapOf(editorPhoto(main)).getWidth());
    }
}
