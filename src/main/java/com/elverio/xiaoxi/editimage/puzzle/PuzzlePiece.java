package com.elverio.xiaoxi.editimage.puzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One photo of a collage, shown in one area. The photo is scaled so that it covers its area
 * (whatever its rotation), then the user's rotation, flips, zoom and offset are applied about the
 * area's centre; the area's outline clips it.
 */
public class PuzzlePiece {
    private Bitmap bitmap;
    private PuzzleArea area;
    /** Rotations and flips, in screen space, about the area centre. */
    private final Matrix turn = new Matrix();
    private float degrees;
    private float zoom = 1f;
    private float offsetX;
    private float offsetY;
    private int alpha = 255;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];

    public PuzzlePiece(Bitmap bitmap, PuzzleArea area) {
        this.bitmap = bitmap;
        this.area = area;
        updateMatrix();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A new photo in the same slot: zoom and offset start again, rotation and flips are kept.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        zoom = 1f;
        offsetX = 0f;
        offsetY = 0f;
        updateMatrix();
    }

    public PuzzleArea getArea() {
        return area;
    }

    public void setArea(PuzzleArea area) {
        this.area = area;
        clampOffset();
        updateMatrix();
    }

    /** Total rotation applied by rotate(), in degrees. */
    public float getDegrees() {
        return degrees;
    }

    public void rotate(float delta) {
        degrees += delta;
        turn.postRotate(delta);
        clampOffset();
        updateMatrix();
    }

    public void flipHorizontally() {
        turn.postScale(-1f, 1f);
        updateMatrix();
    }

    public void flipVertically() {
        turn.postScale(1f, -1f);
        updateMatrix();
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Zoom relative to the size that just covers the area (1 = covering).
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        clampOffset();
        updateMatrix();
    }

    public void translate(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        clampOffset();
        updateMatrix();
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public boolean contains(float x, float y) {
        return area != null && area.contains(x, y);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (bitmap == null || bitmap.isRecycled() || area == null) {
            return;
        }
        int save = canvas.save();
        canvas.clipPath(area.getPath());
        int oldAlpha = paint.getAlpha();
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);
        paint.setAlpha(oldAlpha);
        canvas.restoreToCount(save);
    }

    /**
     * The scale at which the turned photo just covers the area's bounds.
     */
    private float coverScale() {
        RectF b = area.getBounds();
        turn.getValues(values);
        float cos = Math.abs(values[Matrix.MSCALE_X]);
        float sin = Math.abs(values[Matrix.MSKEW_Y]);
        float needW = b.width() * cos + b.height() * sin;
        float needH = b.width() * sin + b.height() * cos;
        return Math.max(needW / bitmap.getWidth(), needH / bitmap.getHeight());
    }

    /**
     * Keeps a zoomed-in photo from being dragged so far that the area's edge shows; a photo zoomed
     * below covering stays centred.
     */
    private void clampOffset() {
        if (bitmap == null || area == null) {
            return;
        }
        RectF b = area.getBounds();
        float scale = coverScale() * zoom;
        turn.getValues(values);
        float cos = Math.abs(values[Matrix.MSCALE_X]);
        float sin = Math.abs(values[Matrix.MSKEW_Y]);
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        float shownW = w * cos + h * sin, shownH = w * sin + h * cos;
        float limitX = Math.max(0f, (shownW - b.width()) / 2f);
        float limitY = Math.max(0f, (shownH - b.height()) / 2f);
        offsetX = Math.max(-limitX, Math.min(limitX, offsetX));
        offsetY = Math.max(-limitY, Math.min(limitY, offsetY));
    }

    void updateMatrix() {
        matrix.reset();
        if (bitmap == null || area == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        float scale = coverScale() * zoom;
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postConcat(turn);
        matrix.postTranslate(area.centerX() + offsetX, area.centerY() + offsetY);
    }
}
