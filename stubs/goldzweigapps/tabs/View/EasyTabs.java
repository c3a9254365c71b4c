// Stand-in for the tab library's view: a row of icon tabs above a ViewPager of the tabs' fragments.
package goldzweigapps.tabs.View;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.OnTabChangeListener;
import unnamed.TabItem;

/**
 * Tab strip with pages: a row of tabs (icon, optional title) over a ViewPager that fills the rest
 * of the height. Tapping a tab or swiping selects the page; the selected tab gets the indicator
 * background and an underline. Set up with {@link unnamed.TabsBuilder}; it must sit in a
 * FragmentActivity, whose fragment manager holds the pages.
 */
public class EasyTabs extends LinearLayout {

    private LinearLayout[] tabViews;
    private View[] underlines;
    private int indicatorColor;
    private int underlineColor;

    public EasyTabs(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public EasyTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the tab row and the pager, replacing any earlier set-up. icons holds one drawable
     * resource per tab; the selected tab's background is indicatorColor and its underline
     * underlineColor; alignment ("left", "center" or "right") places a scrollable row's tabs.
     */
    public void setUp(final TabItem[] tabs, int[] icons, int backgroundColor, int textColor,
                      int indicatorColor, int underlineColor, boolean titlesVisible,
                      boolean scrollable, String alignment, final OnTabChangeListener listener) {
        removeAllViews();
        this.indicatorColor = indicatorColor;
        this.underlineColor = underlineColor;

        final ViewPager pager = new ViewPager(getContext());
        pager.setId(View.generateViewId());

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        tabViews = new LinearLayout[tabs.length];
        underlines = new View[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            tab.setPadding(dp(12), dp(6), dp(12), 0);
            if (i < icons.length) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(icons[i]);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tab.addView(icon, new LayoutParams(dp(32), dp(32)));
            }
            if (titlesVisible && tabs[i].getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(tabs[i].getTitle());
                title.setTextColor(textColor);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                title.setGravity(Gravity.CENTER);
                tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            View underline = new View(getContext());
            LayoutParams underlineParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(3));
            underlineParams.topMargin = dp(6);
            tab.addView(underline, underlineParams);

            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A fixed row shares its width evenly; a scrollable one lets each tab keep its size.
            row.addView(tab, scrollable
                    ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews[i] = tab;
            underlines[i] = underline;
        }

        View strip;
        if (scrollable) {
            if ("right".equals(alignment)) {
                row.setGravity(Gravity.END);
            } else if ("center".equals(alignment)) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                row.setGravity(Gravity.START);
            }
            HorizontalScrollView scroller = new HorizontalScrollView(getContext());
            scroller.setHorizontalScrollBarEnabled(false);
            // Stretched to the strip's width when narrower, so the row's gravity can place the tabs.
            scroller.setFillViewport(true);
            scroller.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            strip = scroller;
        } else {
            strip = row;
        }
        strip.setBackgroundColor(backgroundColor);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        pager.setAdapter(new FragmentPagerAdapter(hostActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position].getFragment();
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position].getTitle();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            }
        });
        mark(pager.getCurrentItem());
    }

    /** Gives the tab at position the indicator colours and clears them from the others. */
    private void mark(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            boolean selected = i == position;
            tabViews[i].setBackgroundColor(selected ? indicatorColor : Color.TRANSPARENT);
            underlines[i].setBackgroundColor(selected ? underlineColor : Color.TRANSPARENT);
        }
        if (position < tabViews.length) {
            LinearLayout tab = tabViews[position];
            // Scrolls a scrollable row so the selected tab is in sight.
            tab.requestRectangleOnScreen(new Rect(0, 0, tab.getWidth(), tab.getHeight()));
        }
    }

    /** The FragmentActivity this view lives in, looking through context wrappers such as themes. */
    private FragmentActivity hostActivity() {
        Context context = getContext();
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
