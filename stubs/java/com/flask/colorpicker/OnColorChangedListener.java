// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker), which is not served: only the members this app uses.
package com.flask.colorpicker;

/** Told of every colour change while the user drags on the wheel or a slider. */
public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
