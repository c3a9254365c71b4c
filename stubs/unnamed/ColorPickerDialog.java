// Stand-in for the colour picker dialog: hands on to the AmbilWarna colour dialog.
package unnamed;

import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

/** Dialog for picking a colour; OK reports the picked colour, cancel reports the cancel. */
public class ColorPickerDialog {

    /** Told how the dialog ended. */
    public interface OnColorChangedListener {

        /** OK was pressed with color (ARGB) picked. */
        void onColorChanged(ColorPickerDialog dialog, int color);

        /** The dialog was cancelled. */
        void onCancel(ColorPickerDialog dialog);
    }

    private final AmbilWarnaDialog dialog;

    public ColorPickerDialog(Context context, int initialColor, final OnColorChangedListener listener) {
        dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                listener.onColorChanged(ColorPickerDialog.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
                listener.onCancel(ColorPickerDialog.this);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
