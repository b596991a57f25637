package app.imageedit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;

public class BitmapScaler { // 图片缩放工具类

    public int screenWidth;
    public final Activity activity;
    public int cachedWidth;

    /**
     * The screen width is read once here. Later rotation or resizing does not update screenWidth
     * or cachedWidth.
     */
    public BitmapScaler(Activity activity) {
        this.activity = activity;
        if (screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            cachedWidth = screenWidth;
        }
    }

    /**
     * Bitmaps taller than wide are scaled to the wrapper's height, but no wider than the screen.
     * All others are scaled to the screen width, keeping the aspect ratio. Example: a 1000x2000
     * bitmap in a 1500px-high wrapper gives ratio 0.75 and output 750x1500.
     */
    public Bitmap scaleBitmapToFit(Bitmap bitmap, View wrapper) {
        float ratio;
        int wrapperHeight = wrapper.getHeight();
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();

        if (bitmapHeight > bitmapWidth) {
            ratio = Math.min(wrapperHeight / (bitmapHeight * 1.0f), screenWidth / (bitmapWidth * 1.0f));
        } else {
            ratio = screenWidth / (bitmapWidth * 1.0f);
        }
        // A zero ratio, such as from a wrapper with height 0, returns the input bitmap unchanged.
        if (ratio != 0.0f) {
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        }

        return bitmap;
    }
}
