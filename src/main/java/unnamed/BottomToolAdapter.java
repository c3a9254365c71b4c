package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Item views of the editor's bottom tool bar: the icon above its title. The selected item is
 * marked with setSelected(true), so state-list icons show their selected variant, and its title
 * is drawn in the highlight colour.
 */
public class BottomToolAdapter extends BaseAdapter {

    private static final int TITLE_COLOR = Color.DKGRAY;
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 143, 0);

    private final Context context;
    private final ArrayList<ToolItem> items;
    private int selected = -1;

    public BottomToolAdapter(Context context, ArrayList<ToolItem> items) {
        this.context = context;
        this.items = items;
    }

    /** Marks the item at position as selected and refreshes the views. */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (4 * density);
        layout.setPadding(pad, pad, pad, pad);

        ToolItem item = items.get(position);
        ImageView icon = new ImageView(context);
        int size = (int) (28 * density);
        icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        icon.setImageResource(item.getIconRes());
        layout.addView(icon);

        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setTextSize(11);
        title.setGravity(Gravity.CENTER);
        boolean isSelected = position == selected;
        title.setTextColor(isSelected ? HIGHLIGHT_COLOR : TITLE_COLOR);
        layout.addView(title);

        layout.setSelected(isSelected);
        return layout;
    }
}
