/*
 * Feeds MyCreation's grid from a list of saved file paths. Each thumbnail is handed to the shared
 * image loader, and taps are sent back to the activity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import research.visulizations.womansunglassesphotoeditor.activity.MyCreation;

/**
 * MyCreation's grid: one square thumbnail per saved file, loaded through the image loader. A tap
 * opens the pager at that position.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final MyCreation activity;
    private final ArrayList<String> paths;
    private final ImageLoader loader;

    public ImageGridAdapter(MyCreation activity, ArrayList<String> paths, ImageLoader loader) {
        this.activity = activity;
        this.paths = paths;
        this.loader = loader;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; new ones are square.
        ImageView imageView = convertView != null ? (ImageView) convertView : new SquareImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The listener is reset on every call, so a recycled view opens its new position and not
        // the one it was first built for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showImage(position);
            }
        });
        // The file scheme is added in front because the loader takes URIs; each path is treated as
        // a local file.
        loader.displayImage("file://" + paths.get(position), imageView);
        return imageView;
    }
}
