/*
 * Icon behaviour that deletes the current sticker as soon as the icon is pressed; moving and
 * lifting the finger then do nothing.
 */
package unnamed;

import android.view.MotionEvent;

import research.visulizations.womansunglassesphotoeditor.sticker.StickerView;

/** Touching the icon removes the current sticker. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
