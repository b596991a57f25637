// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker), which is not served: only the members this app uses.
package com.flask.colorpicker;

/** Told of the colour when the user lifts the finger from the wheel. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
