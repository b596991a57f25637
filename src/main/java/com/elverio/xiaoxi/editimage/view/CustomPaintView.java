/*
 * Lets the user draw freehand curves or straight lines, or erase, onto an off-screen ARGB bitmap
 * that fills the view and is copied to the screen on each draw. The bitmap and its canvas are made
 * on the first measure and freed on detach, so touches can only draw after a measure has run.
 * Touch events turn into drawLine calls on that canvas, using the stroke paint or, in eraser mode,
 * the eraser paint. The setters change color, width, shape and mode between strokes, and
 * getPaintBit hands out the drawn bitmap.
 */
package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 画图View
 */
public class CustomPaintView extends View {

    public Paint strokePaint;

    public Paint eraserPaint;

    /**
     * Holds every stroke drawn so far; it is sized to the measured view and drawn at the origin,
     * so stroke coordinates are view coordinates.
     */
    public Bitmap paintBitmap;

    public Canvas paintCanvas = null;

    /**
     * Last color given to setColor, kept so that leaving eraser mode can put it back on the stroke
     * paint.
     */
    public int color;

    /**
     * Start of the current segment: the down point, then the last move point for curves; for a
     * line it stays at the down point until lift.
     */
    public float xAxisStart;

    public float yAxisStart;

    /**
     * A null shape acts like CURVE in onTouchEvent, since only LINE is checked there.
     */
    public PaintStrokeShape strokeShape;

    public final ArrayList<Float> xAxis = new ArrayList<>();

    public boolean eraserMode;

    public ArrayList<PaintStrokeShape> paintStrokeShapes = new ArrayList<>();

    /**
     * 手绘路径形状
     */
    public enum PaintStrokeShape {
        /**
         * 曲线
         */
        CURVE,
        /**
         * 直线
         */
        LINE
    }

    public CustomPaintView(Context context) {
        super(context);
        initPaints(context);
    }

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CustomPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public Bitmap getPaintBit() {
        return paintBitmap;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (paintBitmap != null && !paintBitmap.isRecycled()) {
            paintBitmap.recycle();
        }
        // Cleared so onMeasure makes a new bitmap if the view is attached again.
        paintBitmap = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paintBitmap != null) {
            // A null paint copies the bitmap pixels as they are, so its transparent areas let
            // whatever is behind the view show through.
            canvas.drawBitmap(paintBitmap, 0, 0, null);
        }
    }

    public final void initPaints(Context context) {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        eraserPaint = new Paint();
        // With DST_IN the bitmap keeps its pixels scaled by this paint's alpha, so alpha 0 makes
        // every pixel under an eraser stroke fully transparent.
        eraserPaint.setAlpha(0);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // Eraser width is fixed here; setWidth changes only the stroke paint.
        eraserPaint.setStrokeWidth(40f);
        paintStrokeShapes = new ArrayList<>();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (paintBitmap == null) {
            initBitmap();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class result is returned only for actions not handled below.
        boolean handled = super.onTouchEvent(event);
        float xAxis = event.getX();
        float yAxis = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xAxisStart = xAxis;
                yAxisStart = yAxis;
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each move draws one segment from the previous point, so a curve is built from
                // short straight pieces. A straight line waits for the finger to lift.
                if (strokeShape == PaintStrokeShape.LINE) {
                    return true;
                }
                // Example: down at (10,10), then moves to (12,15) and (20,18), draws
                // (10,10)-(12,15) and then (12,15)-(20,18).
                paintCanvas.drawLine(xAxisStart, yAxisStart, xAxis, yAxis, eraserMode ? eraserPaint : strokePaint);
                xAxisStart = xAxis;
                yAxisStart = yAxis;
                // Asks for a redraw so onDraw copies the updated bitmap to the screen.
                postInvalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // For curves (or no shape set), every segment is already drawn during the moves.
                // Only LINE draws, one segment from where the finger went down to where it lifted.
                if (strokeShape != PaintStrokeShape.LINE) {
                    return false;
                }
                // Example: down at (10,10) and lift at (80,40) gives the single segment
                // (10,10)-(80,40), whatever path the finger took.
                paintCanvas.drawLine(xAxisStart, yAxisStart, xAxis, yAxis, eraserMode ? eraserPaint : strokePaint);
                xAxisStart = xAxis;
                yAxisStart = yAxis;
                postInvalidate();
                return true;
            default:
                break;
        }
        return handled;

    }

    public void setColor(int color) {
        this.color = color;
        strokePaint.setColor(color);
    }

    public void setWidth(float width) {
        strokePaint.setStrokeWidth(width);
    }

    public void setStrokeShape(PaintStrokeShape shape) {
        strokeShape = shape;
    }

    /**
     * Drawing switches to the eraser paint, and the stroke paint is made transparent while
     * erasing, then set back to the last setColor value when the mode is turned off.
     */
    public void setEraser(boolean val) {
        eraserMode = val;
        strokePaint.setColor(val ? Color.TRANSPARENT : color);
    }

    public final void initBitmap() {
        // Uses the sizes from the super.onMeasure call just before and runs only when no bitmap
        // exists, so later size changes keep the first bitmap.
        paintBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintBitmap);
    }

}
