package unnamed;

import android.net.Uri;

/** The gallery pick handed from MainActivity to the editor. */
public class SelectedImage {

    public static Uri uri;
}
