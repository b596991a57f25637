// Stand-in for the GL rendering of GPUImage (jp.co.cyberagent.android:gpuimage 2.1.0) on a device where OpenGL ES 2.0 cannot run (e.g. under Robolectric): the bitmap is handed through unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Where GPUImage can render (the device declares OpenGL ES 2.0, the check GPUImage's own constructor
 * makes, and an EGL display comes up) the app uses the real GPUImage and GPUImageView. Elsewhere
 * this class takes the two places where GL draws: a filter applied to a bitmap comes back as an
 * unfiltered copy, and a capture of the view is the bitmap it shows, drawn at the asked size the
 * way GPUImageView lays it out. The filters themselves are still built with their parameters.
 */
public final class GPUImageRenderStandIn {

    private static Boolean eglAvailable;

    private GPUImageRenderStandIn() {
    }

    /**
     * @return true where the real GPUImage renderer can run on this device
     */
    public static boolean canRender(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = activityManager == null ? null : activityManager.getDeviceConfigurationInfo();
        if (info == null || info.reqGlEsVersion < 0x20000) {
            return false;
        }
        return eglAvailable();
    }

    private static synchronized boolean eglAvailable() {
        if (eglAvailable == null) {
            boolean available;
            try {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                available = display != null && display != EGL10.EGL_NO_DISPLAY
                        && egl.eglInitialize(display, new int[2]);
            } catch (Throwable e) {
                // No EGL implementation behind the API (a JVM host): nothing can be drawn by GL.
                available = false;
            }
            eglAvailable = available;
        }
        return eglAvailable;
    }

    /**
     * Stand-in for GPUImage.getBitmapWithFilterApplied: the filter is not drawn.
     *
     * @return a new mutable ARGB_8888 copy of source
     */
    public static Bitmap applyFilter(Bitmap source, GPUImageFilter filter) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Stand-in for GPUImageView.capture: the shown bitmap drawn into a new width x height bitmap,
     * fitted inside (CENTER_INSIDE) or filling and cropped (CENTER_CROP), centred, on black like
     * GPUImage's default background, keeping its alpha. A bitmap of the view's own aspect ratio fills it exactly.
     */
    public static Bitmap capture(Bitmap shown, int width, int height, GPUImage.ScaleType scaleType) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(0xFF000000);
        if (shown == null || shown.isRecycled()) {
            return out;
        }
        float scaleX = (float) width / shown.getWidth();
        float scaleY = (float) height / shown.getHeight();
        float scale = scaleType == GPUImage.ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        float w = shown.getWidth() * scale;
        float h = shown.getHeight() * scale;
        RectF dst = new RectF((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SRC keeps the shown bitmap's alpha, as GL writes it without blending.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawBitmap(shown, null, dst, paint);
        return out;
    }
}
