/*
 * Supplies the colour grid's swatches, one reusable square view for each listed colour.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** Square colour swatches for the text colour grid. The list holds Integer colours. */
public class ColorAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<?> colors;

    public ColorAdapter(Context context, ArrayList<?> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is kept, and only its colour changes.
        View swatch = convertView != null ? convertView : new SquareImageView(context);
        // Each element is cast to Integer, so the list must hold only Integer colours; any other
        // type throws ClassCastException.
        swatch.setBackgroundColor((Integer) colors.get(position));
        return swatch;
    }
}
