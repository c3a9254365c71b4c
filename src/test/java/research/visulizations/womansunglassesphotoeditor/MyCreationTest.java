/*
 * Robolectric tests of the saved-images screen, reached in every test by clicking the start
 * screen's button so that the launching intent is the real one. They check which files of the app
 * folder get listed, how an empty or unlistable folder is shown, and where the grid and the back
 * button lead.
 */
package research.visulizations.womansunglassesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import research.visulizations.womansunglassesphotoeditor.activity.MainActivity;
import research.visulizations.womansunglassesphotoeditor.activity.MyCreation;
import research.visulizations.womansunglassesphotoeditor.activity.ViewPagerActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    private MyCreation openFromStartScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mycreation).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCreation.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyCreation.class, intent).setup().get();
    }

    @Test
    public void listsSavedImagesAsThumbnailsAndOpensThePager() throws Exception {
        File folder = new File(Screens.storage(), "Woman Sunglasses Photo Editor");
        // Three image files and one text file: only the three images are expected in the grid and
        // in MyCreation.imagePaths.
        for (String name : new String[]{"a.jpg", "b.png", "c.jpeg"}) {
            Screens.writePhoto(new File(folder, name), 60, 40);
        }
        new File(folder, "notes.txt").createNewFile();
        MyCreation screen = openFromStartScreen();
        GridView grid = screen.findViewById(R.id.Image_list);

        // Thumbnails load later, so the wait also requires the first cell to have a drawable.
        Screens.idleUntil(() -> grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        assertEquals(3, MyCreation.imagePaths.size());
        grid.getChildAt(2).performClick();
        Intent pager = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager receives the clicked position as a string, not the file path.
        assertEquals("2", pager.getStringExtra("ImagePath"));
    }

    @Test
    public void withNoImagesTheGridIsHidden() {
        // Nothing is saved before opening, so the screen must toast and hide the grid.
        Screens.storage();
        MyCreation screen = openFromStartScreen();
        Screens.idleUntil(() -> "No Images Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.Image_list).getVisibility());
    }

    @Test
    public void aFolderThatCannotBeListedCountsAsEmpty() throws Exception {
        // A plain file in place of the folder cannot be listed and must be treated like an empty
        // folder.
        new File(Screens.storage(), "Woman Sunglasses Photo Editor").createNewFile();
        MyCreation screen = openFromStartScreen();
        Screens.idleUntil(() -> "No Images Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.Image_list).getVisibility());
    }

    @Test
    public void backReturnsToTheStartScreen() {
        MyCreation screen = openFromStartScreen();
        screen.findViewById(R.id.creation_back).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Back must start the start screen with exactly these two flags and finish itself.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertTrue(screen.isFinishing());
    }
}
