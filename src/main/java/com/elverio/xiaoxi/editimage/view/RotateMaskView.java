package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.imageedit.CropAnimation;

/**
 * The guide laid over the rotate preview: a window with a 3x3 grid over the area where the image
 * is shown, outside of it dimmed, to line the turning image up against. The image itself is not
 * drawn here (the rotate preview beneath shows it); it only sets the geometry. reset() animates the
 * window back over the whole image.
 */
public class RotateMaskView extends FrameLayout {
    /** When the grid inside the window is drawn. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private final ImageView imageView;
    private final RotateOverlayView overlayView;
    private final Matrix imageMatrix = new Matrix();
    private final float[] imagePoints = new float[8];
    private Bitmap bitmap;
    private CropAnimation animation;
    private boolean autoZoomEnabled = true;
    private int maxZoom = 4;

    public RotateMaskView(Context context) {
        this(context, null);
    }

    public RotateMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Kept for its matrix and the window animation only: fully transparent.
        imageView.setImageAlpha(0);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView = new RotateOverlayView(context);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        layoutImage(true);
    }

    public void setGuidelines(Guidelines guidelines) {
        overlayView.setGuidelines(guidelines);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        overlayView.setFixedAspectRatio(fixedAspectRatio);
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        overlayView.setMultiTouchEnabled(multiTouchEnabled);
    }

    /** Kept for the cropper-like interface; the mask shows no image of its own to zoom. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public boolean isAutoZoomEnabled() {
        return autoZoomEnabled;
    }

    public void setMaxZoom(int maxZoom) {
        if (maxZoom > 0) {
            this.maxZoom = maxZoom;
        }
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public RectF getCropWindowRect() {
        return new RectF(overlayView.getCropWindowRect());
    }

    /** Moves the window back over the whole image, animated when the view is on screen. */
    public void reset() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (animation == null) {
            animation = new CropAnimation(imageView, overlayView);
        }
        computeImagePoints();
        animation.setStartState(imagePoints, imageView.getImageMatrix());
        overlayView.setCropWindowRect(overlayView.getImageBounds());
        animation.setEndState(imagePoints, imageMatrix);
        if (isShown()) {
            imageView.startAnimation(animation);
        } else {
            imageView.setImageMatrix(imageMatrix);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(() -> layoutImage(true));
    }

    /** Fits the image into the view; with resetWindow the window covers the whole image. */
    private void layoutImage(boolean resetWindow) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        computeImagePoints();
        imageView.setImageMatrix(imageMatrix);
        overlayView.setBounds(imagePoints, getWidth(), getHeight());
        if (resetWindow) {
            overlayView.setCropWindowRect(overlayView.getImageBounds());
        }
    }

    private void computeImagePoints() {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float scale = Math.min(getWidth() / bw, getHeight() / bh);
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bw * scale) / 2f, (getHeight() - bh * scale) / 2f);
        imagePoints[0] = 0;
        imagePoints[1] = 0;
        imagePoints[2] = bw;
        imagePoints[3] = 0;
        imagePoints[4] = bw;
        imagePoints[5] = bh;
        imagePoints[6] = 0;
        imagePoints[7] = bh;
        imageMatrix.mapPoints(imagePoints);
    }
}
