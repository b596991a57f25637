/*
 * Keeps a picture and an ARGB_8888 paint layer of the same pixel size, and draws both through a
 * matrix that fits the picture inside the view and centres it. Touch points are mapped back
 * through the inverse matrix, so strokes land in picture pixels whatever the view size, and
 * getResultBitmap needs no rescaling. A stroke is a series of brush stamps placed one step apart
 * along each segment between touch events, with the distance since the last stamp carried over
 * between events. The layer bitmap and canvas are replaced and read while holding the view's lock.
 */
package com.elverio.xiaoxi.editimage.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Doodle board: shows a picture with a transparent paint layer over it. A finger stroke stamps the
 * current brush bitmap, tinted with the paint colour, along its path (a stamp brush only every
 * stamp width); the eraser wipes the paint layer along the path. getResultBitmap gives the picture
 * with the strokes, at the picture's size.
 */
public class DrawingBoardView extends View {
    private Bitmap background;
    /**
     * Same size as background; only strokes go here, so the eraser never touches the picture.
     */
    private Bitmap paintLayer;
    private Canvas paintCanvas;
    private DrawAttribute.DrawStatus status = DrawAttribute.DrawStatus.PEN_WATER;
    private Bitmap brush;
    private int paintColor = Color.BLACK;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix displayMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];
    private float lastX;
    private float lastY;
    /**
     * Distance along the stroke since the last stamp; always less than one step after a move.
     */
    private float leftover;

    public DrawingBoardView(Context context) {
        this(context, null);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The picture to draw on, with an empty paint layer of its size. */
    public void setBackgroundBitmap(Bitmap bitmap) {
        synchronized (this) {
            background = bitmap;
            // A new picture starts with an empty layer, which discards earlier strokes.
            paintLayer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintLayer);
        }
        invalidate();
    }

    /** The brush for the next strokes: its kind, its bitmap (its alpha is the shape) and colour. */
    public void setBrush(DrawAttribute.DrawStatus status, Bitmap brush, int color) {
        this.status = status;
        this.brush = brush;
        this.paintColor = color;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    /** The picture with the strokes painted on it, at the picture's size. */
    public Bitmap getResultBitmap() {
        synchronized (this) {
            if (background == null) {
                return null;
            }
            // A new bitmap on each call: the picture, then the layer composited over it pixel for
            // pixel.
            Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(background, 0, 0, null);
            canvas.drawBitmap(paintLayer, 0, 0, null);
            return result;
        }
    }

    private void updateMatrix() {
        displayMatrix.reset();
        if (background == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the whole picture inside the view. Example: a 1080×1920 view and
        // a 2160×1440 picture give scale 0.5 and a 1080×720 image, moved down (1920 − 720) / 2 =
        // 600 px.
        float scale = Math.min((float) getWidth() / background.getWidth(), (float) getHeight() / background.getHeight());
        displayMatrix.postScale(scale, scale);
        displayMatrix.postTranslate((getWidth() - background.getWidth() * scale) / 2f,
                (getHeight() - background.getHeight() * scale) / 2f);
        displayMatrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background == null) {
            return;
        }
        // Recomputed on every frame, so a size change or a new picture needs no separate hook.
        updateMatrix();
        synchronized (this) {
            canvas.drawBitmap(background, displayMatrix, bitmapPaint);
            canvas.drawBitmap(paintLayer, displayMatrix, bitmapPaint);
        }
    }

    private float spacing() {
        float size = Math.max(brush.getWidth(), brush.getHeight());
        // Stamps sit 1.2 brush sizes apart and leave gaps; other brushes overlap at a sixth of
        // their size, never closer than 1 px. A 48 px brush steps 8 px.
        return status == DrawAttribute.DrawStatus.PEN_STAMP ? size * 1.2f : Math.max(1f, size / 6f);
    }

    private void stamp(float x, float y) {
        if (status == DrawAttribute.DrawStatus.PEN_ERASER) {
            brushPaint.setColorFilter(null);
            // DST_OUT removes layer alpha wherever the brush is opaque.
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        } else {
            brushPaint.setXfermode(null);
            // SRC_IN keeps the brush's alpha as the shape and replaces its colour with paintColor.
            brushPaint.setColorFilter(new PorterDuffColorFilter(paintColor, PorterDuff.Mode.SRC_IN));
        }
        synchronized (this) {
            // The stamp is centred on the point.
            paintCanvas.drawBitmap(brush, x - brush.getWidth() / 2f, y - brush.getHeight() / 2f, brushPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false until a picture and a brush are set leaves the touch to other views.
        if (background == null || brush == null || !isEnabled()) {
            return false;
        }
        updateMatrix();
        point[0] = event.getX();
        point[1] = event.getY();
        inverse.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over in the middle of a stroke.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                leftover = 0f;
                // A tap leaves one stamp.
                stamp(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                float step = spacing();
                float dx = x - lastX;
                float dy = y - lastY;
                float distance = (float) Math.hypot(dx, dy);
                // Distance from lastX and lastY to the next stamp. Example: step 8, leftover 3,
                // segment 20 gives stamps at 5 and 13, then leftover = 20 − 13 = 7. travelled is
                // always above 0, so t is never computed with a zero distance.
                float travelled = step - leftover;
                while (travelled <= distance) {
                    float t = travelled / distance;
                    stamp(lastX + dx * t, lastY + dy * t);
                    travelled += step;
                }
                leftover = distance - (travelled - step);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
            default:
                return true;
        }
    }
}
