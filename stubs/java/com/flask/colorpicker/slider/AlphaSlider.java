// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker), which is not served: only the members this app uses.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Sets the picker's alpha: transparent (over a checkerboard) on the left, opaque on the right.
 */
public class AlphaSlider extends AbsCustomSlider {
    private final Paint checkerPaint = new Paint();

    public AlphaSlider(Context context) {
        super(context);
    }

    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float valueOf(int color) {
        return Color.alpha(color) / 255f;
    }

    @Override
    protected void drawBar(Canvas canvas, float left, float top, float right, float bottom) {
        float cell = Math.max(2f, (bottom - top) / 2f);
        int col = 0;
        for (float x = left; x < right; x += cell, col++) {
            for (int row = 0; row < 2; row++) {
                checkerPaint.setColor(((col + row) & 1) == 0 ? Color.LTGRAY : Color.WHITE);
                canvas.drawRect(x, top + row * cell, Math.min(right, x + cell), Math.min(bottom, top + (row + 1) * cell), checkerPaint);
            }
        }
        int opaque = color | 0xFF000000;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, barPaint);
    }

    @Override
    protected void onValueChanged(float value) {
        if (colorPicker != null) {
            colorPicker.setAlphaValue(value);
        }
    }
}
