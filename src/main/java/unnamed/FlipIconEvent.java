/*
 * Icon behaviour that flips the current sticker once, when the icon is pressed; moving and lifting
 * the finger do nothing more.
 */
package unnamed;

import android.view.MotionEvent;

import research.visulizations.womansunglassesphotoeditor.sticker.StickerView;

/** Touching the icon mirrors the current sticker left to right. */
public class FlipIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
