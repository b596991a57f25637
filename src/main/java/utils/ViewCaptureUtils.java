package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Captures a view as it is drawn on screen.
 */
public final class ViewCaptureUtils {

    private ViewCaptureUtils() {
    }

    /**
     * Draws the view, with its background and children, into a new ARGB_8888 bitmap of the view's
     * size. Areas the view leaves transparent stay transparent. Returns null when the view has not
     * been laid out (zero width or height).
     */
    public static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }
}
