/*
 * Records which part of a rotatable window a drag grabbed (a corner, an edge or the center), the
 * window's edges when the drag began, and the offset from the touch point to the grabbed point.
 * The constructor copies the four bounds values and then calls computeOffset with the bounds'
 * rectangle, so the offset is ready as soon as the object exists. Calling computeOffset again with
 * a new rectangle and touch point overwrites the offset.
 */
package com.elverio.xiaoxi.editimage.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * RotateWindowMoveHandler
 * 旋转窗口移动处理类
 **/
public final class RotateWindowMoveHandler {
    public static final Matrix scratchMatrix = new Matrix();
    public final Type type;
    public final PointF offset = new PointF();
    /**
     * These hold the edge values read at construction and are not updated if the bounds object
     * changes later.
     */
    public final float left, top, right, bottom;

    public RotateWindowMoveHandler(final Type type, final WindowBounds bounds, final float x, final float y) {
        this.type = type;
        left = bounds.getLeft();
        top = bounds.getTop();
        right = bounds.getRight();
        bottom = bounds.getBottom();
        computeOffset(bounds.getRect(), x, y);
    }

    /** 计算偏差 */
    public final void computeOffset(final RectF windowRect, final float x, final float y) {
        // Each case stores the grabbed point minus the touch point, so touch plus offset gives
        // back that point. For example, TOP_LEFT with left 100, top 50 and a touch at (110, 60)
        // gives (-10, -10). Edge types set only one axis and leave the other at 0.
        float dx = 0, dy = 0;
        switch (type) {
            case TOP_LEFT: {
                dx = windowRect.left - x;
                dy = windowRect.top - y;
                break;
            }
            case TOP_RIGHT: {
                dx = windowRect.right - x;
                dy = windowRect.top - y;
                break;
            }
            case BOTTOM_LEFT: {
                dx = windowRect.left - x;
                dy = windowRect.bottom - y;
                break;
            }
            case BOTTOM_RIGHT: {
                dx = windowRect.right - x;
                dy = windowRect.bottom - y;
                break;
            }
            case LEFT: {
                dx = windowRect.left - x;
                break;
            }
            case TOP: {
                dy = windowRect.top - y;
                break;
            }
            case RIGHT: {
                dx = windowRect.right - x;
                break;
            }
            case BOTTOM: {
                dy = windowRect.bottom - y;
                break;
            }
            case CENTER: {
                dx = windowRect.centerX() - x;
                dy = windowRect.centerY() - y;
                break;
            }
        }

        offset.x = dx;
        offset.y = dy;
    }

    public enum Type {
        /** 左上角 */
        TOP_LEFT,
        /** 右上角 */
        TOP_RIGHT,
        /** 左下角 */
        BOTTOM_LEFT,
        /** 右下角 */
        BOTTOM_RIGHT,
        /** 左边 */
        LEFT,
        /** 上边 */
        TOP,
        /** 右边 */
        RIGHT,
        /** 下边 */
        BOTTOM,
        /** 中间 */
        CENTER
    }
}
