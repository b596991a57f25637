/*
 * Stamps text near the bottom-right corner of a bitmap. drawWatermark sets up a paint sized in dp,
 * measures the text and works out the position from the margins. drawTextOnBitmap then draws onto
 * a mutable copy, so the input bitmap is left unchanged.
 */
package app.imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public abstract class WatermarkUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Bitmap drawTextOnBitmap(Context context, Bitmap bitmap, String text, Paint paint, Rect textBounds, int x, int y) {
        Bitmap.Config config = bitmap.getConfig();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // getConfig can return null, so ARGB_8888 is used for the copy in that case.
        if (config == null) config = Bitmap.Config.ARGB_8888;
        bitmap = bitmap.copy(config, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, x, y, paint);
        return bitmap;
    }

    public static Bitmap drawWatermark(Context context, Bitmap bitmap, String text, int textSizeDp, Typeface typeface, int color, int rightMarginDp, int bottomMarginDp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(context, textSizeDp));
        paint.setTypeface(typeface);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // x is the text's left edge. For example, width 1000 minus text width 200 minus a 16 px
        // margin gives 784. y is the baseline, so descenders reach into the bottom margin.
        int x = bitmap.getWidth() - textBounds.width() - dpToPx(context, rightMarginDp);
        int y = bitmap.getHeight() - dpToPx(context, bottomMarginDp);
        return drawTextOnBitmap(context, bitmap, text, paint, textBounds, x, y);
    }
}
