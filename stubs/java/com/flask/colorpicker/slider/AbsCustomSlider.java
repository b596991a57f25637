// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker), which is not served: only the members this app uses.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

/**
 * A horizontal bar with a round handle; value runs 0..1 from left to right.
 */
public abstract class AbsCustomSlider extends View {
    protected float value = 1f;
    protected int color = Color.WHITE;
    protected ColorPickerView colorPicker;
    protected final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbsCustomSlider(Context context) {
        this(context, null);
    }

    public AbsCustomSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCustomSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    /** Takes the picker's colour: moves the handle and recolours the bar. */
    public void setColor(int color) {
        this.color = color;
        value = valueOf(color);
        invalidate();
    }

    protected abstract float valueOf(int color);

    protected abstract void drawBar(Canvas canvas, float left, float top, float right, float bottom);

    protected abstract void onValueChanged(float value);

    protected float handleRadius() {
        return getHeight() / 2f - getPaddingTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (240 * getResources().getDisplayMetrics().density);
        }
        int height = resolveSize((int) (28 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.max(1f, handleRadius());
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float cy = getHeight() / 2f;
        float half = r * 0.5f;
        drawBar(canvas, left, cy - half, right, cy + half);
        float x = left + value * (right - left);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, r * 0.8f, handlePaint);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(Math.max(2f, r * 0.15f));
        handlePaint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, cy, r * 0.8f, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float r = Math.max(1f, handleRadius());
                float left = getPaddingLeft() + r;
                float right = getWidth() - getPaddingRight() - r;
                if (right > left) {
                    value = Math.max(0f, Math.min(1f, (event.getX() - left) / (right - left)));
                    onValueChanged(value);
                    invalidate();
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }
}
