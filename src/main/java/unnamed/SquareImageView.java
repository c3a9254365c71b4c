package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** An ImageView as tall as it is wide: the cells of the app's image and colour grids. */
class SquareImageView extends ImageView {

    SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
