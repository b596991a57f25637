package com.elverio.xiaoxi.editimage.utils;

import android.graphics.RectF;

/**
 * The rotate mask's window: a rectangle in view coordinates, kept inside the image bounds and no
 * smaller than a minimum size.
 */
public final class WindowBounds {
    private final RectF rect = new RectF();

    public float getLeft() {
        return rect.left;
    }

    public float getTop() {
        return rect.top;
    }

    public float getRight() {
        return rect.right;
    }

    public float getBottom() {
        return rect.bottom;
    }

    /** The window itself (not a copy). */
    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect.set(rect);
    }
}
