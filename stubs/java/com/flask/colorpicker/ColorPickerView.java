// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker), which is not served: only the members this app uses.
package com.flask.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A colour wheel made of rings of dots (hue around, saturation outwards); lightness and alpha come
 * from the linked sliders. XML attributes: app:density, app:wheelType (FLOWER|CIRCLE),
 * app:lightnessSliderView, app:alphaSliderView (ids of sibling sliders).
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE;

        public static WHEEL_TYPE indexOf(int index) {
            return index == 1 ? CIRCLE : FLOWER;
        }
    }

    private static final String[] ATTRS = {"density", "wheelType", "alphaSliderView", "lightnessSliderView"};

    private float hue = 0f;
    private float saturation = 0f;
    private float lightness = 1f;
    private float alpha = 1f;
    private int density = 8;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private final List<OnColorChangedListener> changedListeners = new ArrayList<>();
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private int alphaSliderViewId;
    private int lightnessSliderViewId;
    private EditText colorEdit;
    private boolean updatingEdit;
    private LinearLayout colorPreview;
    private Integer[] initialColors = new Integer[]{null, null, null, null, null};
    private int colorSelection = 0;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = new float[3];

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markerPaint.setStyle(Paint.Style.STROKE);
        if (attrs != null) {
            int[] ids = new int[ATTRS.length];
            Integer[] order = new Integer[ATTRS.length];
            for (int i = 0; i < ATTRS.length; i++) {
                ids[i] = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
                order[i] = i;
            }
            Arrays.sort(order, (a, b) -> Integer.compare(ids[a], ids[b]));
            int[] sorted = new int[ATTRS.length];
            int[] at = new int[ATTRS.length];
            for (int i = 0; i < order.length; i++) {
                sorted[i] = ids[order[i]];
                at[order[i]] = i;
            }
            if (sorted[sorted.length - 1] != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, sorted, defStyleAttr, 0);
                try {
                    density = Math.max(2, a.getInt(at[0], density));
                    wheelType = WHEEL_TYPE.indexOf(a.getInt(at[1], 0));
                    alphaSliderViewId = a.getResourceId(at[2], 0);
                    lightnessSliderViewId = a.getResourceId(at[3], 0);
                } finally {
                    a.recycle();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof View) {
            View p = (View) parent;
            if (alphaSliderViewId != 0 && alphaSlider == null) {
                View v = p.findViewById(alphaSliderViewId);
                if (v instanceof AlphaSlider) {
                    setAlphaSlider((AlphaSlider) v);
                }
            }
            if (lightnessSliderViewId != 0 && lightnessSlider == null) {
                View v = p.findViewById(lightnessSliderViewId);
                if (v instanceof LightnessSlider) {
                    setLightnessSlider((LightnessSlider) v);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (240 * getResources().getDisplayMetrics().density);
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(width, size);
        }
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        if (r <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        float step = r / (density - 0.5f);
        int a = Math.round(alpha * 255);
        for (int i = 0; i < density; i++) {
            float ringRadius = i * step;
            float fraction = ringRadius / r;
            float dotRadius = wheelType == WHEEL_TYPE.FLOWER
                    ? step * (0.25f + 0.35f * fraction) : step * 0.42f;
            int count = i == 0 ? 1 : Math.max(6, (int) (2 * Math.PI * ringRadius / (step * 0.9f)));
            for (int j = 0; j < count; j++) {
                double angle = 2 * Math.PI * j / count;
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = Math.min(1f, fraction);
                hsv[2] = lightness;
                dotPaint.setColor(Color.HSVToColor(a, hsv));
                canvas.drawCircle(cx + (float) (Math.cos(angle) * ringRadius),
                        cy - (float) (Math.sin(angle) * ringRadius), dotRadius, dotPaint);
            }
        }
        double rad = Math.toRadians(hue);
        float mx = cx + (float) (Math.cos(rad) * saturation * (r - step / 2));
        float my = cy - (float) (Math.sin(rad) * saturation * (r - step / 2));
        float markerRadius = step * 0.5f;
        markerPaint.setStrokeWidth(Math.max(2f, step * 0.12f));
        markerPaint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(mx, my, markerRadius, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int oldColor = getSelectedColor();
                pick(event.getX(), event.getY());
                colorChanged(oldColor, true);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                int oldColor = getSelectedColor();
                pick(event.getX(), event.getY());
                colorChanged(oldColor, true);
                int color = getSelectedColor();
                for (OnColorSelectedListener l : selectedListeners) {
                    l.onColorSelected(color);
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(float x, float y) {
        float r = radius();
        if (r <= 0) {
            return;
        }
        float dx = x - centerX();
        float dy = centerY() - y;
        float step = r / (density - 0.5f);
        float distance = (float) Math.hypot(dx, dy);
        saturation = Math.max(0f, Math.min(1f, distance / (r - step / 2)));
        float h = (float) Math.toDegrees(Math.atan2(dy, dx));
        hue = h < 0 ? h + 360f : h;
    }

    /** After the hue, saturation, lightness or alpha changed: redraw, update the linked views, tell the listeners. */
    private void colorChanged(int oldColor, boolean notify) {
        int color = getSelectedColor();
        if (colorSelection >= 0 && colorSelection < initialColors.length) {
            initialColors[colorSelection] = color;
        }
        updatePreview();
        if (lightnessSlider != null) {
            lightnessSlider.setColor(color);
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(color);
        }
        updateEdit(color);
        invalidate();
        if (notify && oldColor != color) {
            for (OnColorChangedListener l : changedListeners) {
                l.onColorChanged(color);
            }
        }
    }

    public int getSelectedColor() {
        hsv[0] = hue;
        hsv[1] = saturation;
        hsv[2] = lightness;
        return Color.HSVToColor(Math.round(alpha * 255), hsv);
    }

    public Integer[] getAllColors() {
        return initialColors.clone();
    }

    private void applyColor(int color) {
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        alpha = Color.alpha(color) / 255f;
    }

    /** Shows the colour without telling the listeners. */
    public void setInitialColor(int color, boolean updateLightnessSlider) {
        applyColor(color);
        colorChanged(color, false);
    }

    /** Fills the preview slots and selects one of them. */
    public void setInitialColors(Integer[] colors, int selectedColor) {
        initialColors = colors.clone();
        colorSelection = selectedColor;
        Integer color = selectedColor >= 0 && selectedColor < colors.length ? colors[selectedColor] : null;
        if (color != null) {
            setInitialColor(color, true);
        } else {
            updatePreview();
        }
    }

    /** Shows the colour and tells the change listeners. */
    public void setColor(int color, boolean updateLightnessSlider) {
        int old = getSelectedColor();
        applyColor(color);
        colorChanged(old, true);
    }

    public void setLightness(float lightness) {
        int old = getSelectedColor();
        this.lightness = Math.max(0f, Math.min(1f, lightness));
        colorChanged(old, true);
    }

    public void setAlphaValue(float alpha) {
        int old = getSelectedColor();
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        colorChanged(old, true);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public void setLightnessSlider(LightnessSlider lightnessSlider) {
        this.lightnessSlider = lightnessSlider;
        if (lightnessSlider != null) {
            lightnessSlider.setColorPicker(this);
            lightnessSlider.setColor(getSelectedColor());
        }
    }

    public void setAlphaSlider(AlphaSlider alphaSlider) {
        this.alphaSlider = alphaSlider;
        if (alphaSlider != null) {
            alphaSlider.setColorPicker(this);
            alphaSlider.setColor(getSelectedColor());
        }
    }

    /** An EditText that shows the colour as #AARRGGBB and sets it when a valid value is typed. */
    public void setColorEdit(EditText colorEdit) {
        this.colorEdit = colorEdit;
        if (colorEdit == null) {
            return;
        }
        colorEdit.setSingleLine();
        updateEdit(getSelectedColor());
        colorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingEdit) {
                    return;
                }
                String text = s.toString().trim();
                if (!text.startsWith("#")) {
                    text = "#" + text;
                }
                if (text.length() != 7 && text.length() != 9) {
                    return;
                }
                try {
                    int color = Color.parseColor(text);
                    if (color != getSelectedColor()) {
                        updatingEdit = true;
                        setColor(color, false);
                        updatingEdit = false;
                    }
                } catch (IllegalArgumentException ignored) {
                    // not a colour yet: keep typing
                }
            }
        });
    }

    public void setColorEditTextColor(int argb) {
        if (colorEdit != null) {
            colorEdit.setTextColor(argb);
        }
    }

    private void updateEdit(int color) {
        if (colorEdit == null || updatingEdit) {
            return;
        }
        updatingEdit = true;
        colorEdit.setText(String.format(Locale.ROOT, "#%08X", color));
        updatingEdit = false;
    }

    /** A row whose children are the preview slots; tapping one makes it the slot being edited. */
    public void setColorPreview(LinearLayout colorPreview, Integer selectedColor) {
        this.colorPreview = colorPreview;
        if (selectedColor != null) {
            colorSelection = selectedColor;
        }
        if (colorPreview == null) {
            return;
        }
        for (int i = 0; i < colorPreview.getChildCount(); i++) {
            final int index = i;
            colorPreview.getChildAt(i).setOnClickListener(v -> {
                colorSelection = index;
                Integer c = index < initialColors.length ? initialColors[index] : null;
                if (c != null) {
                    setColor(c, true);
                } else {
                    updatePreview();
                }
            });
        }
        updatePreview();
    }

    private void updatePreview() {
        if (colorPreview == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < colorPreview.getChildCount(); i++) {
            Integer c = i < initialColors.length ? initialColors[i] : null;
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(c == null ? Color.TRANSPARENT : c);
            d.setStroke(Math.round((i == colorSelection ? 3 : 1) * density),
                    i == colorSelection ? Color.DKGRAY : Color.LTGRAY);
            colorPreview.getChildAt(i).setBackground(d);
        }
    }
}
