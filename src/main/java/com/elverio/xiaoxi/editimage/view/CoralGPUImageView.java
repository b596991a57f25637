package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderStandIn;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The app's name for GPUImageView (jp.co.cyberagent.android.gpuimage.GPUImageView): shows a bitmap
 * through a GPU filter and captures what it shows. It holds the real GPUImageView where the device
 * can run OpenGL ES 2.0; elsewhere a plain ImageView shows the bitmap and GPUImageRenderStandIn
 * makes the capture.
 */
public class CoralGPUImageView extends FrameLayout {

    /**
     * The real view, or null where GL cannot run.
     */
    public GPUImageView gpuImageView;
    /**
     * Shows the bitmap where GL cannot run, else null.
     */
    public ImageView standInView;
    private Bitmap image;
    private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;

    public CoralGPUImageView(Context context) {
        this(context, null);
    }

    public CoralGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (GPUImageRenderStandIn.canRender(context)) {
            gpuImageView = new GPUImageView(context);
            addView(gpuImageView, params);
        } else {
            standInView = new ImageView(context);
            standInView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(standInView, params);
        }
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        if (gpuImageView != null) {
            gpuImageView.setImage(bitmap);
        } else {
            standInView.setImageBitmap(bitmap);
        }
    }

    public void setFilter(GPUImageFilter filter) {
        if (gpuImageView != null) {
            gpuImageView.setFilter(filter);
        }
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        this.scaleType = scaleType;
        if (gpuImageView != null) {
            gpuImageView.setScaleType(scaleType);
        } else {
            standInView.setScaleType(scaleType == GPUImage.ScaleType.CENTER_CROP
                    ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Captures the view at its current size. Call it off the UI thread (GPUImageView waits for
     * the GL thread).
     */
    public Bitmap capture() throws InterruptedException {
        if (gpuImageView != null) {
            return gpuImageView.capture();
        }
        return GPUImageRenderStandIn.capture(image, Math.max(getWidth(), 1), Math.max(getHeight(), 1), scaleType);
    }

    /**
     * Captures the view laid out at width x height. Call it off the UI thread.
     */
    public Bitmap capture(int width, int height) throws InterruptedException {
        if (gpuImageView != null) {
            return gpuImageView.capture(width, height);
        }
        return GPUImageRenderStandIn.capture(image, width, height, scaleType);
    }
}
