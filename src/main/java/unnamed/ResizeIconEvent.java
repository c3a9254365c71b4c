package unnamed;

import android.view.MotionEvent;

import research.visulizations.womansunglassesphotoeditor.sticker.StickerView;

/** Dragging the icon scales and rotates the current sticker about its centre. */
public class ResizeIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
