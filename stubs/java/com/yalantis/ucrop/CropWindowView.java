// Stand-in for uCrop (the PictureSelector fork io.github.lucksiege:ucrop, not served): the crop window of UCropActivity.
package com.yalantis.ucrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the source picture fitted in the view, dims everything outside the crop window and draws
 * the window's frame and thirds grid. Dragging inside the window moves it; dragging a corner
 * resizes it (keeping the aspect ratio when one is fixed). The window is kept in source pixel
 * coordinates, so the preview may be a smaller bitmap than the source.
 */
@SuppressLint("ViewConstructor")
class CropWindowView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_CORNER = 2;

    private final int sourceWidth;
    private final int sourceHeight;
    /** width / height of the window, 0 for a free window. */
    private final float aspectRatio;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint placeholderPaint = new Paint();
    /** The crop window in source pixels. */
    private final RectF cropRect = new RectF();
    /** Where the whole picture lies in the view. */
    private final RectF imageRect = new RectF();
    private final float touchSlop;
    private final float minSide;
    private Bitmap preview;
    private int mode = MODE_NONE;
    private int corner;
    private float lastX;
    private float lastY;

    CropWindowView(Context context, int sourceWidth, int sourceHeight, float aspectRatio,
                   int dimmedColor, int frameColor, int gridColor) {
        super(context);
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.aspectRatio = aspectRatio;
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSide = Math.max(1f, Math.min(sourceWidth, sourceHeight) / 10f);
        dimPaint.setColor(dimmedColor);
        framePaint.setColor(frameColor);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(density);
        placeholderPaint.setColor(Color.DKGRAY);
        resetCropRect();
    }

    /** The largest window of the aspect ratio, centred; the whole picture for a free window. */
    private void resetCropRect() {
        float width = sourceWidth;
        float height = sourceHeight;
        if (aspectRatio > 0) {
            if (width / height > aspectRatio) {
                width = height * aspectRatio;
            } else {
                height = width / aspectRatio;
            }
        }
        float left = (sourceWidth - width) / 2f;
        float top = (sourceHeight - height) / 2f;
        cropRect.set(left, top, left + width, top + height);
    }

    void setPreview(Bitmap bitmap) {
        preview = bitmap;
        invalidate();
    }

    Rect getCropRect() {
        Rect rect = new Rect();
        cropRect.round(rect);
        rect.intersect(0, 0, sourceWidth, sourceHeight);
        return rect;
    }

    void setCropRect(Rect rect) {
        cropRect.set(rect);
        cropRect.intersect(0, 0, sourceWidth, sourceHeight);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float padding = touchSlop;
        float availableWidth = Math.max(1f, w - 2 * padding);
        float availableHeight = Math.max(1f, h - 2 * padding);
        float scale = Math.min(availableWidth / sourceWidth, availableHeight / sourceHeight);
        float width = sourceWidth * scale;
        float height = sourceHeight * scale;
        imageRect.set((w - width) / 2f, (h - height) / 2f, (w + width) / 2f, (h + height) / 2f);
    }

    private float scale() {
        return imageRect.width() / sourceWidth;
    }

    private RectF windowInView() {
        float scale = scale();
        return new RectF(imageRect.left + cropRect.left * scale, imageRect.top + cropRect.top * scale,
                imageRect.left + cropRect.right * scale, imageRect.top + cropRect.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageRect.isEmpty()) {
            return;
        }
        if (preview != null) {
            canvas.drawBitmap(preview, null, imageRect, bitmapPaint);
        } else {
            canvas.drawRect(imageRect, placeholderPaint);
        }
        RectF window = windowInView();
        Path dim = new Path();
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dim.addRect(window, Path.Direction.CW);
        canvas.drawPath(dim, dimPaint);
        for (int i = 1; i < 3; i++) {
            float x = window.left + window.width() * i / 3f;
            float y = window.top + window.height() * i / 3f;
            canvas.drawLine(x, window.top, x, window.bottom, gridPaint);
            canvas.drawLine(window.left, y, window.right, y, gridPaint);
        }
        canvas.drawRect(window, framePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF window = windowInView();
                corner = cornerAt(window, x, y);
                if (corner >= 0) {
                    mode = MODE_CORNER;
                } else if (window.contains(x, y)) {
                    mode = MODE_MOVE;
                } else {
                    mode = MODE_NONE;
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = (x - lastX) / scale();
                float dy = (y - lastY) / scale();
                if (mode == MODE_MOVE) {
                    move(dx, dy);
                } else if (mode == MODE_CORNER) {
                    resize(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return mode != MODE_NONE;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none. */
    private int cornerAt(RectF window, float x, float y) {
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) <= touchSlop && Math.abs(corners[i][1] - y) <= touchSlop) {
                return i;
            }
        }
        return -1;
    }

    private void move(float dx, float dy) {
        dx = Math.max(-cropRect.left, Math.min(sourceWidth - cropRect.right, dx));
        dy = Math.max(-cropRect.top, Math.min(sourceHeight - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /** Moves the dragged corner; the opposite corner stays where it is. */
    private void resize(float dx, float dy) {
        boolean right = corner == 1 || corner == 2;
        boolean bottom = corner == 2 || corner == 3;
        float anchorX = right ? cropRect.left : cropRect.right;
        float anchorY = bottom ? cropRect.top : cropRect.bottom;
        float width = cropRect.width() + (right ? dx : -dx);
        float height = cropRect.height() + (bottom ? dy : -dy);
        float maxWidth = right ? sourceWidth - anchorX : anchorX;
        float maxHeight = bottom ? sourceHeight - anchorY : anchorY;
        if (aspectRatio > 0) {
            height = width / aspectRatio;
            float maxW = Math.min(maxWidth, maxHeight * aspectRatio);
            width = Math.max(Math.min(minSide, maxW), Math.min(width, maxW));
            height = width / aspectRatio;
        } else {
            width = Math.max(Math.min(minSide, maxWidth), Math.min(width, maxWidth));
            height = Math.max(Math.min(minSide, maxHeight), Math.min(height, maxHeight));
        }
        float left = right ? anchorX : anchorX - width;
        float top = bottom ? anchorY : anchorY - height;
        cropRect.set(left, top, left + width, top + height);
    }
}
