package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elverio.xiaoxi.R;

/**
 * One picture sticker on the StickerView. matrix maps the bitmap's pixels to view coordinates
 * (move, rotate and scale are all kept in it), so a renderer that post-concatenates the inverse
 * of the image view's matrix draws the sticker into the image at the place it was shown.
 * While selected, a dashed box with a delete handle (top left) and a rotate/scale handle (bottom
 * right) is drawn around it.
 */
public class StickerItem {
    /** A new sticker takes at most this share of the view's width. */
    private static final float MAX_INITIAL_WIDTH_RATIO = 0.5f;
    /** The sticker cannot be scaled below this width in view pixels. */
    private static final float MIN_WIDTH = 20f;

    public Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    public boolean isDrawHelpTool;
    /** Handle rectangles in view coordinates, valid after the last draw. */
    public final RectF deleteRect = new RectF();
    public final RectF rotateRect = new RectF();

    private final Bitmap deleteHandle;
    private final Bitmap rotateHandle;
    private final float handleRadius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint helpBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerItem(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        deleteHandle = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
        rotateHandle = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
        helpBoxPaint.setColor(Color.WHITE);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setStrokeWidth(2 * density);
        helpBoxPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        handlePaint.setColor(Color.WHITE);
    }

    /** Places the bitmap in the middle of a viewWidth x viewHeight view, scaled down if wide. */
    public void init(Bitmap addBitmap, int viewWidth, int viewHeight) {
        bitmap = addBitmap;
        matrix.reset();
        float scale = 1f;
        if (viewWidth > 0 && bitmap.getWidth() > viewWidth * MAX_INITIAL_WIDTH_RATIO) {
            scale = viewWidth * MAX_INITIAL_WIDTH_RATIO / bitmap.getWidth();
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f,
                (viewHeight - bitmap.getHeight() * scale) / 2f);
        isDrawHelpTool = true;
    }

    /** The four corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    public float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    public float[] center() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    /** True if the view point lies on the sticker (its rotated rectangle). */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    public void updatePos(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    /**
     * Rotates and scales around the centre so that the rotate handle follows the finger from
     * (oldX, oldY) to (newX, newY).
     */
    public void updateRotateAndScale(float oldX, float oldY, float newX, float newY) {
        float[] c = center();
        float oldDx = oldX - c[0];
        float oldDy = oldY - c[1];
        float newDx = newX - c[0];
        float newDy = newY - c[1];
        float oldLength = (float) Math.hypot(oldDx, oldDy);
        float newLength = (float) Math.hypot(newDx, newDy);
        if (oldLength < 1f || newLength < 1f) {
            return;
        }
        float scale = newLength / oldLength;
        float[] p = corners();
        float width = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        if (width * scale < MIN_WIDTH) {
            scale = MIN_WIDTH / width;
        }
        double degrees = Math.toDegrees(Math.atan2(newDy, newDx) - Math.atan2(oldDy, oldDx));
        matrix.postScale(scale, scale, c[0], c[1]);
        matrix.postRotate((float) degrees, c[0], c[1]);
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, matrix, paint != null ? paint : bitmapPaint);
        if (!isDrawHelpTool) {
            return;
        }
        float[] p = corners();
        android.graphics.Path box = new android.graphics.Path();
        box.moveTo(p[0], p[1]);
        box.lineTo(p[2], p[3]);
        box.lineTo(p[4], p[5]);
        box.lineTo(p[6], p[7]);
        box.close();
        canvas.drawPath(box, helpBoxPaint);
        deleteRect.set(p[0] - handleRadius, p[1] - handleRadius, p[0] + handleRadius, p[1] + handleRadius);
        rotateRect.set(p[4] - handleRadius, p[5] - handleRadius, p[4] + handleRadius, p[5] + handleRadius);
        drawHandle(canvas, deleteHandle, deleteRect);
        drawHandle(canvas, rotateHandle, rotateRect);
    }

    private void drawHandle(Canvas canvas, Bitmap handle, RectF rect) {
        if (handle != null) {
            canvas.drawBitmap(handle, null, rect, handlePaint);
        } else {
            canvas.drawCircle(rect.centerX(), rect.centerY(), handleRadius, handlePaint);
        }
    }
}
