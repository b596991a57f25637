package utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.elverio.xiaoxi.editimage.utils.WindGPUImage;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

/**
 * Tints a bitmap with one colour on the GPU: every pixel becomes that colour at the pixel's
 * luminance, its alpha kept (a sticker stays cut out).
 */
public final class ColorTintHelper {

    private ColorTintHelper() {
    }

    /**
     * @return a new bitmap
     */
    public static Bitmap tintBitmap(WindGPUImage gpuImage, Bitmap bitmap, int color) {
        gpuImage.setFilter(new GPUImageMonochromeFilter(1.0f, new float[]{
                Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1.0f}));
        return gpuImage.getBitmapWithFilterApplied(bitmap);
    }
}
