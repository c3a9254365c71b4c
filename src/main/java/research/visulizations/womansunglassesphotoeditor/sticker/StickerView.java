package research.visulizations.womansunglassesphotoeditor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.Sticker;
import unnamed.StickerIcon;

/**
 * Draws its children (the photo frame) and then its stickers above them. The current sticker gets
 * a border and the icons at its corners. A touch that starts on a sticker or on an icon is handled
 * here; any other touch goes on to the children.
 */
public class StickerView extends FrameLayout {

    public interface StickerListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragged(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerScaled(@NonNull Sticker sticker);

        void onStickerRotated(@NonNull Sticker sticker);

        void onStickerSelected(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private StickerListener listener;
    private boolean locked;
    private boolean constrained;

    private Sticker currentSticker;
    // State of the gesture in progress: the icon it started on (if any), where it started, the
    // current sticker's matrix at that moment, and whether it has moved past the touch slop.
    private StickerIcon touchedIcon;
    private float downX;
    private float downY;
    private final Matrix downMatrix = new Matrix();
    private boolean moved;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = 15 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** A locked view draws no border or icons and lets every touch through to its children. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** When constrained, dragging keeps the sticker's centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** Adds the sticker centred in the view, scaled down to fit if larger, as the current one. */
    public void addSticker(Sticker sticker) {
        float width = getWidth();
        float height = getHeight();
        float scale = Math.min(1f, Math.min(width / sticker.getWidth(), height / sticker.getHeight()));
        Matrix matrix = sticker.getMatrix();
        matrix.setTranslate((width - sticker.getWidth()) / 2f, (height - sticker.getHeight()) / 2f);
        matrix.postScale(scale, scale, width / 2f, height / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    public void removeCurrentSticker() {
        Sticker removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        if (listener != null) listener.onStickerDeleted(removed);
        invalidate();
    }

    public void flipCurrentSticker() {
        currentSticker.flip();
        if (listener != null) listener.onStickerFlipped(currentSticker);
        invalidate();
    }

    /**
     * Scales and rotates the current sticker about its centre, relative to where the gesture
     * started: scale is the ratio of the touch's distances from the centre, rotation the change of
     * its angle around it.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        PointF center = currentSticker.getMappedCenter();
        float scale = (float) (Math.hypot(event.getX() - center.x, event.getY() - center.y)
                / Math.hypot(downX - center.x, downY - center.y));
        float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - center.y, event.getX() - center.x)
                - Math.atan2(downY - center.y, downX - center.x));
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, center.x, center.y);
        matrix.postRotate(degrees, center.x, center.y);
        if (listener != null) {
            listener.onStickerScaled(currentSticker);
            listener.onStickerRotated(currentSticker);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || currentSticker == null) return;
        float[] c = currentSticker.getMappedCorners();
        // Corner pairs: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        placeIcons(c);
        for (StickerIcon icon : icons) {
            icon.draw(canvas);
        }
    }

    /** Puts each icon on the corner named by its gravity, of the current sticker's mapped corners. */
    private void placeIcons(float[] corners) {
        for (StickerIcon icon : icons) {
            icon.place(corners[icon.getGravity() * 2], corners[icon.getGravity() * 2 + 1], iconRadius);
        }
    }

    private StickerIcon findIcon(float x, float y) {
        if (currentSticker == null) return null;
        placeIcons(currentSticker.getMappedCorners());
        for (StickerIcon icon : icons) {
            if (icon.contains(x, y)) return icon;
        }
        return null;
    }

    /** The topmost sticker under (x, y), or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = findIcon(event.getX(), event.getY());
                if (touchedIcon == null) {
                    Sticker touched = findSticker(event.getX(), event.getY());
                    if (touched == null) return false;
                    currentSticker = touched;
                    if (listener != null) listener.onStickerSelected(touched);
                }
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(currentSticker.getMatrix());
                moved = false;
                if (touchedIcon != null) touchedIcon.getIconEvent().onActionDown(this, event);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    touchedIcon.getIconEvent().onActionMove(this, event);
                } else if (currentSticker != null) {
                    drag(event.getX() - downX, event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.getIconEvent().onActionUp(this, event);
                } else if (currentSticker != null && !moved && listener != null) {
                    listener.onStickerClicked(currentSticker);
                }
                touchedIcon = null;
                return true;
            default:
                return true;
        }
    }

    /** Moves the current sticker by (dx, dy) from where the gesture started. */
    private void drag(float dx, float dy) {
        moved |= Math.hypot(dx, dy) > touchSlop;
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postTranslate(dx, dy);
        if (constrained) {
            PointF center = currentSticker.getMappedCenter();
            matrix.postTranslate(Math.max(0, Math.min(getWidth(), center.x)) - center.x,
                    Math.max(0, Math.min(getHeight(), center.y)) - center.y);
        }
        if (listener != null) listener.onStickerDragged(currentSticker);
        invalidate();
    }
}
