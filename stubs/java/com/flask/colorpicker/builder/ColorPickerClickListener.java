// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker), which is not served: only the members this app uses.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** The positive button of ColorPickerDialogBuilder: the chosen colour and every preview slot's colour. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
