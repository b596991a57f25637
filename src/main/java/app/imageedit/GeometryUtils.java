package app.imageedit;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class GeometryUtils {
    /**
     * Grows origin downward by padding plus the larger of the text height and upper, and widens it
     * to at least the text width. Example: origin (0,0,50,40), text 80x20, padding 5 and upper 10
     * give (0,0,80,65). A null argument leaves origin untouched.
     */
    public static void padRect(Rect origin, Rect text, int padding, int upper) {
        if (origin == null || text == null) return;
        int left = origin.left;
        int top = origin.top;
        int right = origin.right;
        int bottom = origin.bottom;

        int width = text.width();
        int height = text.height();

        int upperBound = Math.max(height, upper);

        if(origin.width()<= width) {right = left + width;}
        origin.set(left, top, right, bottom + padding + upperBound);
    }

    /**
     * Rotates the point in place about the center. On y-down screen coordinates, positive degrees
     * turn clockwise. The results are truncated toward zero to int.
     */
    public static void rotatePoint(Point point, float centerX, float centerY, float degrees) {
        float sin = (float) Math.sin(Math.toRadians(degrees));
        float cos = (float) Math.cos(Math.toRadians(degrees));

        int x = point.x;
        int y = point.y;

        int newX = (int) ((x - centerX) * cos + centerX - (y - centerY) * sin);
        point.set(newX, (int) (centerY + (y - centerY) * cos + (x - centerX) * sin));
    }

    /**
     * Moves the rect so its center turns about (rotateX, rotateY). The width and height stay the
     * same, and the rect itself is not rotated.
     */
    public static void rotateRectF(RectF rect, float rotateX, float rotateY, float rotation) {
        float x = rect.centerX();
        float y = rect.centerY();
        float sin = (float) Math.sin(Math.toRadians(rotation));
        float cos = (float) Math.cos(Math.toRadians(rotation));
        float stickerX = x - rotateX;
        float stickerY = y - rotateY;
        float newStickerX = rotateX + stickerX * cos - stickerY * sin;
        float newStickerY = rotateY + stickerX * sin + stickerY * cos;

        rect.offset(newStickerX - x, newStickerY - y);
    }

    /**
     * scalePercentage is a factor, not a percent. For example, 1.2 grows a 100-wide rect to 120,
     * adding 10 on each side.
     */
    public static void scaleRectF(RectF rect, float scalePercentage) {
        float width = rect.width();
        float height = rect.height();

        // Reference point is always the middle of the bitmap so we increase/decrease the
        // rectangle points based on that.
        float modWidthHalf = (width * scalePercentage - width) / 2;
        float modHeightHalf = (height * scalePercentage - height) / 2;

        rect.left -= modWidthHalf;
        rect.top -= modHeightHalf;
        rect.right += modWidthHalf;
        rect.bottom += modHeightHalf;
    }
}
