// Stand-in for the tab library's selection listener.
package unnamed;

/** Told when another tab is selected, by a tap or a swipe. */
public interface OnTabChangeListener {

    void onTabSelected(int position);
}
