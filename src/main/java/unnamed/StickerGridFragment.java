package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import research.visulizations.womansunglassesphotoeditor.activity.ImageEditingActivity;

/**
 * A sticker tab: a four-column grid of the images in one asset folder. Tapping a cell adds that
 * image as a sticker to the ImageEditingActivity that hosts the tab.
 */
public abstract class StickerGridFragment extends Fragment {

    /** The asset folder holding this tab's images, e.g. "stickers/emoji". */
    protected abstract String getFolder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Bitmap> bitmaps = StickerLoader.loadFromAssets(getContext(), getFolder());
        GridView grid = new GridView(getContext());
        grid.setNumColumns(4);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new ArrayAdapter<Bitmap>(getContext(), 0, bitmaps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = (ImageView) convertView;
                if (cell == null) {
                    // Square cells: as tall as the column is wide.
                    cell = new SquareImageView(getContext());
                    cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int padding = (int) (8 * getResources().getDisplayMetrics().density);
                    cell.setPadding(padding, padding, padding, padding);
                }
                cell.setImageBitmap(getItem(position));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ImageEditingActivity) getActivity()).addSticker(new BitmapDrawable(getResources(), bitmaps.get(position)));
            }
        });
        return grid;
    }
}
