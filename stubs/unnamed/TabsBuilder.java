// Stand-in for the tab library's builder: collects the tab strip's settings and applies them to an EasyTabs.
package unnamed;

import android.graphics.Color;

import goldzweigapps.tabs.View.EasyTabs;

/** Sets up an {@link EasyTabs}: start with {@link #create}, chain the settings, finish with {@link #build}. */
public class TabsBuilder {

    private final EasyTabs easyTabs;
    private TabItem[] tabs = new TabItem[0];
    private int[] icons = new int[0];
    private int backgroundColor = Color.TRANSPARENT;
    private int textColor = Color.BLACK;
    private int indicatorColor = TabColors.primaryColor;
    private int underlineColor = TabColors.secondaryColor;
    private boolean titlesVisible = true;
    private OnTabChangeListener listener;
    private boolean scrollable;
    private String alignment = "center";

    private TabsBuilder(EasyTabs easyTabs) {
        this.easyTabs = easyTabs;
    }

    public static TabsBuilder create(EasyTabs easyTabs) {
        return new TabsBuilder(easyTabs);
    }

    /** The tabs, in order; each one's fragment is its page. */
    public TabsBuilder setTabs(TabItem... tabs) {
        this.tabs = tabs;
        return this;
    }

    /** Background colour of the tab row. */
    public TabsBuilder setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /** Colour of the tab titles. */
    public TabsBuilder setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** The selected tab's background colour and underline colour. */
    public TabsBuilder setIndicatorColors(int backgroundColor, int underlineColor) {
        indicatorColor = backgroundColor;
        this.underlineColor = underlineColor;
        return this;
    }

    /** Drawable resources of the tab icons, one per tab in tab order. */
    public TabsBuilder setIcons(int... icons) {
        this.icons = icons;
        return this;
    }

    /** Whether the titles are shown under the icons. */
    public TabsBuilder setTitlesVisible(boolean visible) {
        titlesVisible = visible;
        return this;
    }

    public TabsBuilder setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /** Whether the tab row scrolls sideways (tabs keep their size) or shares the width evenly. */
    public TabsBuilder setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return this;
    }

    /** Where a scrollable row's tabs sit when they don't fill it: "left", "center" or "right". */
    public TabsBuilder setAlignment(String alignment) {
        this.alignment = alignment;
        return this;
    }

    /** Applies every setting to the EasyTabs, replacing any earlier set-up. */
    public void build() {
        easyTabs.setUp(tabs, icons, backgroundColor, textColor, indicatorColor, underlineColor,
                titlesVisible, scrollable, alignment, listener);
    }
}
