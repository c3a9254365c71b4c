package unnamed;

import android.view.MotionEvent;

import research.visulizations.womansunglassesphotoeditor.sticker.StickerView;

/** What a StickerIcon does with the touch gesture that starts on it. */
public interface StickerIconEvent {
    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
