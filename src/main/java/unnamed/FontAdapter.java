/*
 * Fills the font grid with one single-line TextView for each font file name, each showing the name
 * in that font. Typefaces are loaded from the font asset folder on first use and cached by
 * position for the adapter's lifetime.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The font grid: each file name of the font asset folder drawn in its own typeface. */
public class FontAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> fontNames;
    private final Typeface[] typefaces;

    public FontAdapter(Context context, List<String> fontNames) {
        this.context = context;
        this.fontNames = fontNames;
        // The cache is sized once from the list, so the list must not grow afterwards, or a new
        // position would fall outside the array.
        this.typefaces = new Typeface[fontNames.size()];
    }

    @Override
    public int getCount() {
        return fontNames.size();
    }

    @Override
    public Object getItem(int position) {
        return fontNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView != null ? (TextView) convertView : new TextView(context);
        // Styling is applied only to new views, because a recycled view already has it.
        if (convertView == null) {
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.BLACK);
            text.setTextSize(16);
            text.setSingleLine(true);
        }
        // Typefaces are created on first use and kept for later rows.
        if (typefaces[position] == null) {
            // Each name is resolved relative to the font asset folder.
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), "font/" + fontNames.get(position));
        }
        text.setTypeface(typefaces[position]);
        text.setText(fontNames.get(position));
        return text;
    }
}
