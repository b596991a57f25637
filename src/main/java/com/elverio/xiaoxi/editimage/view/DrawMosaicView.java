/*
 * Keeps a mutable copy of the image as the painted result and shows it scaled to fit and centred
 * in the view. Touch points go back through the inverse of that fit into image pixels, where each
 * segment is drawn with a paint whose shader is either the texture or the original image. The
 * shader and width are set on ACTION_DOWN only, so a change of type, texture or brush applies from
 * the next stroke. Drawing into the result and copying it out both lock on the view.
 */
package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elverio.xiaoxi.editimage.utils.MosaicUtil;

/**
 * Mosaic surface: shows the image fitted into the view; a finger stroke paints the current mosaic
 * texture onto it (MOSAIC) or paints the original image back (ERASER). Each stroke keeps the
 * texture it was painted with. The brush width is the stroke's half width in dp on screen.
 */
public class DrawMosaicView extends View {
    private Bitmap background;
    private Bitmap mosaicResource;
    /**
     * The painted copy: strokes draw into it through resultCanvas, onDraw shows it and
     * getMosaicBitmap copies it.
     */
    private Bitmap result;
    private Canvas resultCanvas;
    private MosaicUtil.MosaicType mosaicType = MosaicUtil.MosaicType.MOSAIC;
    private int brushWidth = 10;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix displayMatrix = new Matrix();
    /**
     * Maps view coordinates to image pixels; updateMatrix refreshes it only when both the view and
     * the image are non-empty, so otherwise it keeps its last value.
     */
    private final Matrix inverse = new Matrix();
    private final Path path = new Path();
    /**
     * Output of toImage, read right after each call.
     */
    private final float[] point = new float[2];
    /**
     * Last stroke point in image pixels; each MOVE or UP draws a straight segment from here.
     */
    private float lastX;
    private float lastY;

    public DrawMosaicView(Context context) {
        this(context, null);
    }

    public DrawMosaicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawMosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** The image to paint on; painting starts over from it. */
    public void setMosaicBackgroundResource(Bitmap bitmap) {
        background = bitmap;
        if (bitmap == null) {
            result = null;
            resultCanvas = null;
        } else {
            // The copy leaves background unpainted, so ERASER can still paint the original back
            // from it.
            result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            resultCanvas = new Canvas(result);
        }
        invalidate();
    }

    /** The texture the next strokes paint; stretched over the image when its size differs. */
    public void setMosaicResource(Bitmap bitmap) {
        mosaicResource = bitmap;
        mosaicType = MosaicUtil.MosaicType.MOSAIC;
    }

    public void setMosaicBrushWidth(int width) {
        brushWidth = width;
    }

    public void setMosaicType(MosaicUtil.MosaicType type) {
        mosaicType = type;
    }

    /** A copy of the painted image, at the image's own size; null before an image is set. */
    public Bitmap getMosaicBitmap() {
        // Read into a local so that a concurrent reset to null cannot slip in between the null
        // check and the copy.
        Bitmap current = result;
        if (current == null) {
            return null;
        }
        synchronized (this) {
            return current.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    private void updateMatrix() {
        displayMatrix.reset();
        if (result == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit inside and centre: for a 1080x1920 view and a 2000x1000 image, scale is min(0.54,
        // 1.92) = 0.54, so the image is shown 1080x540 and shifted down by (1920 - 540) / 2 = 690.
        float scale = Math.min((float) getWidth() / result.getWidth(), (float) getHeight() / result.getHeight());
        displayMatrix.postScale(scale, scale);
        displayMatrix.postTranslate((getWidth() - result.getWidth() * scale) / 2f,
                (getHeight() - result.getHeight() * scale) / 2f);
        displayMatrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (result == null) {
            return;
        }
        updateMatrix();
        synchronized (this) {
            canvas.drawBitmap(result, displayMatrix, bitmapPaint);
        }
    }

    /** Sets the paint's shader to the bitmap this stroke paints, mapped onto the image. */
    private boolean preparePaint() {
        Bitmap source = mosaicType == MosaicUtil.MosaicType.ERASER ? background : mosaicResource;
        if (source == null || result == null) {
            return false;
        }
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix local = new Matrix();
        // Stretches the texture to the result's size; a 500x250 texture on a 2000x1000 image is
        // scaled by 4.
        local.setScale((float) result.getWidth() / source.getWidth(), (float) result.getHeight() / source.getHeight());
        shader.setLocalMatrix(local);
        strokePaint.setShader(shader);
        float[] values = new float[9];
        displayMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X];
        // Divides by the display scale so the stroke keeps the same width on screen: brush 10 at
        // density 3 and scale 0.54 gives about 111 image pixels, which is 60 screen pixels.
        strokePaint.setStrokeWidth(2f * brushWidth * getResources().getDisplayMetrics().density / scale);
        return true;
    }

    private void toImage(float x, float y) {
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (result == null || !isEnabled()) {
            return false;
        }
        // Recomputed on every event so touches follow any change in view size.
        updateMatrix();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (!preparePaint()) {
                    // Declining the DOWN means the rest of the gesture never reaches this view.
                    return false;
                }
                toImage(event.getX(), event.getY());
                lastX = point[0];
                lastY = point[1];
                path.reset();
                path.moveTo(lastX, lastY);
                // A tap paints a dot.
                path.lineTo(lastX + 0.1f, lastY);
                drawPath();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            // Only the newest position of each event is used, so a fast MOVE is drawn as one
            // straight segment, and UP adds a last segment to where the finger lifts.
            case MotionEvent.ACTION_UP: {
                toImage(event.getX(), event.getY());
                path.reset();
                path.moveTo(lastX, lastY);
                path.lineTo(point[0], point[1]);
                lastX = point[0];
                lastY = point[1];
                drawPath();
                return true;
            }
            default:
                return true;
        }
    }

    private void drawPath() {
        // Shares the lock with getMosaicBitmap and onDraw, so neither sees a segment half drawn.
        synchronized (this) {
            resultCanvas.drawPath(path, strokePaint);
        }
        invalidate();
    }
}
