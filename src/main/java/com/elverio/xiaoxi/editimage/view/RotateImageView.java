package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rotate preview: shows the image fitted into the view and turned by the rotate angle about the
 * view centre, shrunk when needed so the turned image stays inside the view. The box around the
 * turned image is filled with the background tint (transparent by default), as the saved result
 * will be.
 */
public class RotateImageView extends View {
    private Bitmap bitmap;
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();
    private final RectF wrapRect = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rotateAngle;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tintPaint.setColor(Color.TRANSPARENT);
        tintPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the image. imageRect is where the editor showed it; the preview fits the image into this
     * view itself, so only the image's size matters.
     */
    public void setImage(Bitmap bitmap, RectF imageRect) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    /** Turns the image to the given angle in degrees (clockwise). */
    public void rotateImage(int angle) {
        rotateAngle = angle;
        invalidate();
    }

    public synchronized int getRotateAngle() {
        return rotateAngle;
    }

    /** Back to no turn. */
    public void reset() {
        rotateAngle = 0;
        invalidate();
    }

    /** Colour shown (and saved) behind the turned image. */
    public void setBackgroundTint(int color) {
        tintPaint.setColor(color);
        invalidate();
    }

    /**
     * The bounding box, in image pixels, of the image turned by the rotate angle about its centre:
     * a 800x600 image at 90° gives a 600x800 box.
     */
    public RectF getImageNewRect() {
        RectF rect = new RectF(0, 0, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        Matrix m = new Matrix();
        m.postRotate(rotateAngle, rect.centerX(), rect.centerY());
        m.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewW = getWidth();
        float viewH = getHeight();
        float fit = Math.min(viewW / bitmap.getWidth(), viewH / bitmap.getHeight());
        float w = bitmap.getWidth() * fit;
        float h = bitmap.getHeight() * fit;
        float cx = viewW / 2f;
        float cy = viewH / 2f;
        dstRect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        wrapRect.set(dstRect);
        matrix.reset();
        matrix.postRotate(rotateAngle, cx, cy);
        matrix.mapRect(wrapRect);
        float scale = Math.min(1f, Math.min(viewW / wrapRect.width(), viewH / wrapRect.height()));
        canvas.save();
        canvas.scale(scale, scale, cx, cy);
        canvas.drawRect(wrapRect, tintPaint);
        canvas.rotate(rotateAngle, cx, cy);
        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        canvas.restore();
    }
}
