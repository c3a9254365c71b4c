/*
 * Checks the full-screen viewer of saved creations. It covers opening at an index passed as text,
 * keeping the page across recreation, and deleting and sharing the current file. Each test writes
 * three PNGs of different widths and puts their paths in the shared static list
 * MyCreation.imagePaths, then opens the viewer at index "1".
 */
package research.visulizations.womansunglassesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

import research.visulizations.womansunglassesphotoeditor.activity.MyCreation;
import research.visulizations.womansunglassesphotoeditor.activity.ViewPagerActivity;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    /**
     * The files are 100, 200 and 300 px wide, so an image's width tells which file a page shows.
     */
    private final File[] files = new File[3];
    private ActivityController<ViewPagerActivity> controller;
    private ViewPagerActivity pager;
    private ViewPager viewPager;

    @Before
    public void openAtTheSecondImage() throws Exception {
        File folder = new File(Screens.storage(), "saved");
        // The list is static and shared across tests, so it is replaced before each one, since the
        // delete test shrinks it.
        MyCreation.imagePaths = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            files[i] = Screens.writePhoto(new File(folder, i + ".png"), 100 + 100 * i, 50);
            MyCreation.imagePaths.add(files[i].getPath());
        }
        // The index is passed as the string "1", not as an int extra.
        Intent intent = new Intent().putExtra("ImagePath", "1");
        controller = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup();
        pager = controller.get();
        viewPager = pager.findViewById(R.id.view_pager);
    }

    /** Width of the image on the page that shows the given file. */
    private int shownWidth(File file) {
        for (Fragment page : pager.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their image_source argument, and the -1 below means no live
            // page shows the file.
            if (file.getPath().equals(page.getArguments().getString("image_source"))) {
                return Screens.bitmapOf((ImageView) page.getView().findViewById(R.id.image)).getWidth();
            }
        }
        return -1;
    }

    @Test
    public void opensAtTheGivenIndex() {
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(200, shownWidth(files[1]));
    }

    @Test
    public void recreatingKeepsThePageOnScreen() {
        // Each recreate builds a new activity and pager, so the view is looked up again before
        // every check.
        controller.recreate();
        viewPager = controller.get().findViewById(R.id.view_pager);
        assertEquals(1, viewPager.getCurrentItem());
        viewPager.setCurrentItem(2);
        controller.recreate();
        pager = controller.get();
        viewPager = pager.findViewById(R.id.view_pager);
        // After moving to page 2 and recreating, the viewer still shows the third file, which is
        // 300 wide.
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(300, shownWidth(files[2]));
    }

    @Test
    public void deleteRemovesTheFileAndItsPage() {
        pager.findViewById(R.id.btndelete).performClick();
        // The delete acts on the current page at index 1: its file is removed from storage, and
        // both the adapter and the shared list drop from 3 entries to 2.
        assertFalse(files[1].exists());
        assertEquals(2, viewPager.getAdapter().getCount());
        assertEquals(2, MyCreation.imagePaths.size());
    }

    @Test
    public void shareOffersAChooserWithTheFile() {
        pager.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the file of the current page, index 1.
        assertEquals(Uri.fromFile(files[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
