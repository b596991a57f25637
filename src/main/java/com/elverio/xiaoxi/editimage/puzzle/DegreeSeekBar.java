/*
 * Draws a horizontal tick ruler and turns sideways drags into whole values between a minimum and a
 * maximum. A drag moves a fractional position, which is rounded to the current value; the listener
 * hears of the start, of each change of the rounded value, and of the end. onDraw places the ticks
 * from the fractional position, so they slide smoothly, while the label shows the rounded value.
 * setCurrentDegrees and setDegreeRange clamp the value and redraw without calling the listener.
 */
package com.elverio.xiaoxi.editimage.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler: one tick per unit between a minimum and a maximum, the current value under
 * the centre mark. Dragging sideways moves the ruler and reports each new value.
 */
public class DegreeSeekBar extends View {

    /**
     * onScrollStart comes on touch down, onScroll only when the rounded value changes, and
     * onScrollEnd on release or cancel.
     */
    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    private int minDegrees = -45;
    private int maxDegrees = 45;
    private int currentDegrees = 0;
    /** Fractional position while dragging, so slow drags still add up. */
    private float position = 0f;
    private float lastX;
    private ScrollingListener scrollingListener;

    private final float tickSpacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path markPath = new Path();

    public DegreeSeekBar(Context context) {
        this(context, null);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // One tick apart on screen; at density 2 this is 16 px.
        tickSpacing = 8 * density;
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.parseColor("#64DD17"));
        markPaint.setStyle(Paint.Style.FILL);
    }

    public void setScrollingListener(ScrollingListener listener) {
        this.scrollingListener = listener;
    }

    /**
     * The values the ruler covers; the current value is kept inside them.
     */
    public void setDegreeRange(int min, int max) {
        // Arguments given the wrong way round are swapped, so (45, -45) sets -45 to 45.
        if (min > max) {
            int t = min;
            min = max;
            max = t;
        }
        minDegrees = min;
        maxDegrees = max;
        // Clamps the old value into the new range and resets the position, without calling the
        // listener.
        setCurrentDegrees(currentDegrees);
    }

    /**
     * Moves the ruler to a value without telling the listener.
     */
    public void setCurrentDegrees(int degrees) {
        currentDegrees = Math.max(minDegrees, Math.min(maxDegrees, degrees));
        // Resetting the fraction means the next drag starts exactly from this value.
        position = currentDegrees;
        invalidate();
    }

    public int getCurrentDegrees() {
        return currentDegrees;
    }

    public int getMinDegrees() {
        return minDegrees;
    }

    public int getMaxDegrees() {
        return maxDegrees;
    }

    /**
     * Wide ranges (the corner radius goes to 1000) take 5 units a tick, so they fit a few drags.
     */
    private int unitsPerTick() {
        // A range of 0 to 1000 spans 1000 > 720 and gets 5 units a tick; -45 to 45 spans 90 and
        // gets 1.
        return maxDegrees - minDegrees > 720 ? 5 : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The height is 48dp unless the spec limits it, and it is then forced as exact.
        int h = resolveSize((int) (48 * density), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (scrollingListener != null) {
                    scrollingListener.onScrollStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // Dragging left brings higher values under the centre mark.
                position = Math.max(minDegrees, Math.min(maxDegrees, position - dx / tickSpacing * unitsPerTick()));
                int value = Math.round(position);
                if (value != currentDegrees) {
                    currentDegrees = value;
                    if (scrollingListener != null) {
                        scrollingListener.onScroll(currentDegrees);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the ruler snaps to the rounded value, so it rests on a tick.
                position = currentDegrees;
                invalidate();
                if (scrollingListener != null) {
                    scrollingListener.onScrollEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float h = getHeight();
        float textY = h * 0.35f;
        float tickBottom = h * 0.9f;
        int unit = unitsPerTick();
        // Values to draw on each side of the centre: the ticks that fit in half the width, plus
        // one, times the unit. A width of 320 px with 16 px ticks gives 11.
        int visible = ((int) (getWidth() / tickSpacing / 2) + 1) * unit;
        int first = Math.max(minDegrees, (int) Math.floor(position) - visible);
        int last = Math.min(maxDegrees, (int) Math.ceil(position) + visible);
        for (int v = first; v <= last; v++) {
            // With 5 units a tick, only multiples of 5 get a tick; the check also holds for
            // negative values.
            if (v % unit != 0) {
                continue;
            }
            // The offset from the centre in units, divided by the unit, gives ticks, and times the
            // spacing gives pixels.
            float x = centerX + (v - position) * tickSpacing / unit;
            // Every tenth tick is tallest and fully opaque, and every fifth is medium height.
            boolean major = v % (10 * unit) == 0;
            boolean middle = v % (5 * unit) == 0;
            float top = major ? h * 0.5f : (middle ? h * 0.6f : h * 0.7f);
            tickPaint.setAlpha(major ? 255 : 150);
            canvas.drawLine(x, top, x, tickBottom, tickPaint);
        }
        canvas.drawText(String.valueOf(currentDegrees), centerX, textY, textPaint);
        // A pointer 10dp wide hangs below the label, with a 2 px line under it down to the ticks'
        // baseline.
        float mark = getResources().getDisplayMetrics().density * 5;
        markPath.reset();
        markPath.moveTo(centerX - mark, h * 0.45f);
        markPath.lineTo(centerX + mark, h * 0.45f);
        markPath.lineTo(centerX, h * 0.45f + mark * 1.5f);
        markPath.close();
        canvas.drawPath(markPath, markPaint);
        canvas.drawRect(centerX - 1, h * 0.45f, centerX + 1, tickBottom, markPaint);
    }
}
