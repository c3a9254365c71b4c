/*
 * Shows every item of a ListAdapter as one child view in a single row. setAdapter and the
 * adapter's change callbacks all lead to fillViews, which throws away the old children and builds
 * new ones. onMeasure then splits the inner width evenly between the children, and onLayout places
 * them side by side from the left padding. Each child's click listener turns a tap into
 * performItemClick with the item's position and id.
 */
package research.visulizations.womansunglassesphotoeditor.Util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A single row of adapter views. Every item gets an equal share of the width and the items are
 * laid out left to right; there is no scrolling. A tap on an item goes to the
 * OnItemClickListener through performItemClick.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * The adapter whose items are shown; while it is null the row has no children.
     */
    private ListAdapter adapter;
    /**
     * Used as a child index by getSelectedView; setSelection only stores it and asks for no
     * redraw.
     */
    private int selectedPosition = INVALID_POSITION;

    /**
     * A change and an invalidation both rebuild every child from scratch, so any adapter update is
     * shown in full.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    @Override
    public View getSelectedView() {
        return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition);
    }

    @Override
    public void setSelection(int position) {
        selectedPosition = position;
    }

    /** Replaces the children with fresh views for every adapter item. */
    private void fillViews() {
        // Children are removed and added with the in-layout variants, which skip a layout request
        // for each child; the single requestLayout at the end covers them all.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final int position = i;
                // No convertView is passed, so every rebuild creates new views rather than reusing
                // old ones.
                View child = adapter.getView(i, null, this);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from whichever adapter is held at the moment of the
                        // click.
                        performItemClick(v, position, adapter.getItemId(position));
                    }
                });
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // Each child gets an equal share of the inner width, rounded down: a row 1000 px wide with
        // no padding and three children gives 333 each and leaves one spare pixel at the right.
        // With no children the share is 0.
        int childWidth = count == 0 ? 0 : (width - getPaddingLeft() - getPaddingRight()) / count;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(available, 0), heightMode);
        int maxHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(childWidth, 0), MeasureSpec.EXACTLY), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An exact height is kept as given; otherwise the height is the tallest child plus
        // vertical padding, capped at the limit under AT_MOST.
        int height = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : maxHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit at the top padding and keep their measured heights, so shorter ones are
            // not centred.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
