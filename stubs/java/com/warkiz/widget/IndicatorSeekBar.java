// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar), which is not served: only the members this app uses.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.Arrays;

/**
 * A horizontal seek bar whose progress runs from min to max (both may be negative), with a bubble
 * above the thumb while it is dragged. XML attributes (app:isb_*) as in the real library; the ones
 * read here are min, max, progress, progress_value_float, user_seekable, show_indicator,
 * indicator_color / text_color / text_size / content_layout / top_content_layout, track_*,
 * thumb_size / color / drawable, show_thumb_text, thumb_text_color, ticks_count, tick_marks_color.
 */
public class IndicatorSeekBar extends View {
    private static final String[] ATTRS = {
            "isb_max", "isb_min", "isb_progress", "isb_progress_value_float", "isb_user_seekable",
            "isb_show_indicator", "isb_indicator_color", "isb_indicator_text_color",
            "isb_indicator_text_size", "isb_indicator_content_layout",
            "isb_indicator_top_content_layout", "isb_track_background_size",
            "isb_track_background_color", "isb_track_progress_size", "isb_track_progress_color",
            "isb_track_rounded_corners", "isb_thumb_size", "isb_thumb_color", "isb_thumb_drawable",
            "isb_show_thumb_text", "isb_thumb_text_color", "isb_ticks_count", "isb_tick_marks_color"};

    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private boolean floatProgress;
    private boolean userSeekable = true;
    /**
     * This stub only checks whether this value is zero, so every other kind of indicator shows the
     * same rounded bubble, while in the library the value picks the shape of the indicator.
     */
    private int indicatorType = 2;
    private int trackBackgroundColor = Color.parseColor("#D7D7D7");
    private int trackProgressColor = Color.parseColor("#FF4081");
    private float trackBackgroundSize;
    private float trackProgressSize;
    private boolean roundedTrack = true;
    private float thumbSize;
    private int thumbColor = Color.parseColor("#FF4081");
    private Drawable thumbDrawable;
    private boolean showThumbText;
    private int thumbTextColor = Color.parseColor("#FF4081");
    private int ticksCount;
    private int tickMarksColor = Color.parseColor("#FF4081");
    private String indicatorTextFormat;
    private OnSeekChangeListener listener;
    private final Indicator indicator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tracking;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        trackBackgroundSize = 2 * density;
        trackProgressSize = 2 * density;
        thumbSize = 14 * density;
        int indicatorColor = Color.parseColor("#FF4081");
        int indicatorTextColor = Color.WHITE;
        float indicatorTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        int contentLayout = 0;
        int topContentLayout = 0;
        if (attrs != null) {
            int[] ids = new int[ATTRS.length];
            Integer[] order = new Integer[ATTRS.length];
            for (int i = 0; i < ATTRS.length; i++) {
                ids[i] = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
                order[i] = i;
            }
            // obtainStyledAttributes needs the attribute ids in ascending order.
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
                    max = a.getFloat(at[0], max);
                    min = a.getFloat(at[1], min);
                    progress = a.getFloat(at[2], progress);
                    floatProgress = a.getBoolean(at[3], false);
                    userSeekable = a.getBoolean(at[4], true);
                    indicatorType = a.getInt(at[5], indicatorType);
                    indicatorColor = a.getColor(at[6], indicatorColor);
                    indicatorTextColor = a.getColor(at[7], indicatorTextColor);
                    indicatorTextSize = a.getDimension(at[8], indicatorTextSize);
                    contentLayout = a.getResourceId(at[9], 0);
                    topContentLayout = a.getResourceId(at[10], 0);
                    trackBackgroundSize = a.getDimension(at[11], trackBackgroundSize);
                    trackBackgroundColor = a.getColor(at[12], trackBackgroundColor);
                    trackProgressSize = a.getDimension(at[13], trackProgressSize);
                    trackProgressColor = a.getColor(at[14], trackProgressColor);
                    roundedTrack = a.getBoolean(at[15], true);
                    thumbSize = a.getDimension(at[16], thumbSize);
                    thumbColor = a.getColor(at[17], thumbColor);
                    thumbDrawable = a.getDrawable(at[18]);
                    showThumbText = a.getBoolean(at[19], false);
                    thumbTextColor = a.getColor(at[20], thumbTextColor);
                    ticksCount = a.getInt(at[21], 0);
                    tickMarksColor = a.getColor(at[22], tickMarksColor);
                } finally {
                    a.recycle();
                }
            }
        }
        if (max < min) {
            max = min;
        }
        progress = Math.max(min, Math.min(max, progress));
        textPaint.setTextSize(indicatorTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicator = new Indicator(context, this, indicatorColor, indicatorTextColor, indicatorTextSize);
        if (contentLayout != 0) {
            indicator.setContentView(LayoutInflater.from(context).inflate(contentLayout, null));
        }
        if (topContentLayout != 0) {
            indicator.setTopContentView(LayoutInflater.from(context).inflate(topContentLayout, null));
        }
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the progress (clamped to min..max); the listener hears of it when the value changed. */
    public synchronized void setProgress(float progress) {
        applyProgress(progress, false);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public synchronized float getProgressFloat() {
        return progress;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    /** Sets the lowest value; a max below it is raised to it and the progress is clamped. */
    public void setMin(float min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        progress = Math.max(this.min, Math.min(max, progress));
        invalidate();
    }

    /** Sets the highest value; a min above it is lowered to it and the progress is clamped. */
    public void setMax(float max) {
        this.max = max;
        if (min > max) {
            min = max;
        }
        progress = Math.max(min, Math.min(this.max, progress));
        invalidate();
    }

    /** The bubble text; "${PROGRESS}" (and "${TICK_TEXT}") is replaced by the progress. */
    public void setIndicatorTextFormat(String format) {
        indicatorTextFormat = format;
        indicator.setText(indicatorText());
        invalidate();
    }

    public void setThumbDrawable(Drawable drawable) {
        thumbDrawable = drawable;
        invalidate();
    }

    public Indicator getIndicator() {
        return indicator;
    }

    private String progressText() {
        if (floatProgress) {
            return String.valueOf(Math.round(progress * 10f) / 10f);
        }
        return String.valueOf(Math.round(progress));
    }

    private String indicatorText() {
        String p = progressText();
        if (indicatorTextFormat == null) {
            return p;
        }
        return indicatorTextFormat.replace("${PROGRESS}", p).replace("${TICK_TEXT}", p);
    }

    private void applyProgress(float value, boolean fromUser) {
        float old = progress;
        float next = Math.max(min, Math.min(max, value));
        if (ticksCount > 2) {
            float step = (max - min) / (ticksCount - 1);
            next = min + Math.round((next - min) / step) * step;
        } else if (!floatProgress && fromUser) {
            next = Math.round(next);
        }
        progress = next;
        indicator.setText(indicatorText());
        if (tracking && showsIndicator()) {
            indicator.show(thumbX());
        }
        invalidate();
        boolean changed = floatProgress ? old != progress : Math.round(old) != Math.round(progress);
        if (changed && listener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = Math.round(progress);
            params.progressFloat = progress;
            params.fromUser = fromUser;
            params.tickText = progressText();
            if (ticksCount > 2) {
                params.thumbPosition = Math.round((progress - min) / ((max - min) / (ticksCount - 1)));
            }
            listener.onSeeking(params);
        }
    }

    private boolean showsIndicator() {
        return indicatorType != 0 || indicator.hasCustomContent();
    }

    private float trackStart() {
        return getPaddingLeft() + thumbSize / 2f;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbSize / 2f;
    }

    private float thumbX() {
        float range = max - min;
        float fraction = range <= 0 ? 0f : (progress - min) / range;
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int content = (int) Math.ceil(Math.max(Math.max(thumbSize, trackBackgroundSize), 24 * density));
        if (showThumbText) {
            content += (int) Math.ceil(textPaint.getTextSize() * 1.4f);
        }
        int desiredHeight = content + getPaddingTop() + getPaddingBottom();
        int width = resolveSize((int) (200 * density), widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float usable = getHeight() - getPaddingTop() - getPaddingBottom();
        float textSpace = showThumbText ? textPaint.getTextSize() * 1.4f : 0f;
        float cy = top + (usable - textSpace) / 2f;
        float start = trackStart();
        float end = trackEnd();
        float tx = thumbX();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(roundedTrack ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setColor(trackBackgroundColor);
        paint.setStrokeWidth(trackBackgroundSize);
        canvas.drawLine(start, cy, end, cy, paint);
        paint.setColor(trackProgressColor);
        paint.setStrokeWidth(trackProgressSize);
        canvas.drawLine(start, cy, tx, cy, paint);
        if (ticksCount > 2) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(tickMarksColor);
            for (int i = 0; i < ticksCount; i++) {
                float x = start + i * (end - start) / (ticksCount - 1);
                canvas.drawCircle(x, cy, Math.max(trackProgressSize, trackBackgroundSize), paint);
            }
        }
        float r = thumbSize / 2f;
        if (thumbDrawable != null) {
            thumbDrawable.setState(isPressed() || tracking ? PRESSED_STATE : EMPTY_STATE_SET);
            thumbDrawable.setBounds(Math.round(tx - r), Math.round(cy - r), Math.round(tx + r), Math.round(cy + r));
            thumbDrawable.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(thumbColor);
            canvas.drawCircle(tx, cy, r, paint);
        }
        if (showThumbText) {
            textPaint.setColor(thumbTextColor);
            canvas.drawText(progressText(), tx, cy + r + textPaint.getTextSize(), textPaint);
        }
    }

    private static final int[] PRESSED_STATE = {android.R.attr.state_pressed};

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!userSeekable || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                tracking = true;
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                if (showsIndicator()) {
                    indicator.show(thumbX());
                }
                applyProgress(progressAt(event.getX()), true);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                applyProgress(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                applyProgress(progressAt(event.getX()), true);
                tracking = false;
                setPressed(false);
                indicator.hide();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                invalidate();
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    private float progressAt(float x) {
        float start = trackStart();
        float end = trackEnd();
        if (end <= start) {
            return progress;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - start) / (end - start)));
        return min + fraction * (max - min);
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.hide();
        super.onDetachedFromWindow();
    }
}
