/*
 * Checks the share screen opened on a saved image. It checks that the screen shows the file, that
 * the general share button and the per-app buttons send the file as a file Uri, and that back
 * closes the screen. Each test starts from a fresh 240x120 PNG in mounted storage, whose path goes
 * in the "path" extra.
 */
package research.visulizations.womansunglassesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import research.visulizations.womansunglassesphotoeditor.activity.ShareActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private File saved;
    private ShareActivity share;

    @Before
    public void openWithASavedImage() throws Exception {
        saved = Screens.writePhoto(new File(Screens.storage(), "saved.png"), 240, 120);
        share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("path", saved.getAbsolutePath())).setup().get();
    }

    @Test
    public void showsTheImageAndSharesItThroughAChooser() {
        // A bitmap 240 wide shows the file was decoded at its full width, not scaled down.
        assertEquals(240, Screens.bitmapOf((ImageView) share.findViewById(R.id.ivFrame)).getWidth());
        share.findViewById(R.id.ivShare).performClick();
        // The share button starts a chooser that wraps the real ACTION_SEND intent in
        // EXTRA_INTENT, and both are checked.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void socialButtonsShareToAnInstalledAppOrSayItIsMissing() {
        // No Facebook package is registered with the test package manager, so this click must end
        // in the missing-app toast with exactly this wording.
        share.findViewById(R.id.facebook).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering the package makes the WhatsApp button send straight to that package instead
        // of showing a toast.
        shadowOf(share.getPackageManager()).installPackage(whatsapp);
        share.findViewById(R.id.ivWhats).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backCloses() {
        share.findViewById(R.id.sback).performClick();
        assertTrue(share.isFinishing());
    }
}
