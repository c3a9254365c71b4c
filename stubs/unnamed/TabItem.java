// Stand-in for the tab library's tab: the page fragment and its title.
package unnamed;

import android.support.v4.app.Fragment;

/** One tab: the fragment shown as its page and its title (may be null when titles are hidden). */
public class TabItem {

    private final Fragment fragment;
    private final String title;

    public TabItem(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
