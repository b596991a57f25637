package com.elverio.xiaoxi.editimage.utils;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderStandIn;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The app's name for GPUImage (jp.co.cyberagent.android.gpuimage.GPUImage): filters a bitmap off
 * screen. It holds the real GPUImage where the device can run OpenGL ES 2.0; elsewhere (GPUImage's
 * constructor refuses such a device) GPUImageRenderStandIn hands the bitmap through.
 */
public class WindGPUImage {

    /**
     * The real GPUImage, or null where GL cannot run.
     */
    public final GPUImage gpuImage;
    private GPUImageFilter filter = new GPUImageFilter();

    public WindGPUImage(Context context) {
        gpuImage = GPUImageRenderStandIn.canRender(context) ? new GPUImage(context) : null;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        if (gpuImage != null) {
            gpuImage.setFilter(filter);
        }
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * @return a new bitmap: source drawn through the current filter
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap source) {
        if (gpuImage != null) {
            return gpuImage.getBitmapWithFilterApplied(source);
        }
        return GPUImageRenderStandIn.applyFilter(source, filter);
    }
}
