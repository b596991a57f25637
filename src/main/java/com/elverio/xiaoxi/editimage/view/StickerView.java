/*
 * Keeps picture stickers in a map keyed by an ever-increasing counter, draws them in insertion
 * order so later ones cover earlier ones, and turns touches into edits of one current sticker.
 * ACTION_DOWN picks the target and a status (move, rotate or delete), ACTION_MOVE applies the
 * finger's step to that target, and ACTION_UP or ACTION_CANCEL sets the status back to idle.
 * currentItem and currentStatus carry the choice between events, and oldX/oldY hold the previous
 * finger point so each move applies only the change since the last event.
 */
package com.elverio.xiaoxi.editimage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import sticker.StickerItem;

/**
 * The picture-sticker layer over the main image. Stickers are kept in insertion order in the bank;
 * the selected one shows a box with a delete handle (top left) and a rotate/scale handle (bottom
 * right). Drag inside a sticker to move it. Its alpha (View.setAlpha) is the sticker opacity
 * used when the stickers are drawn into the image.
 */
public class StickerView extends View {
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_MOVE = 1;
    private static final int STATUS_DELETE = 2;
    private static final int STATUS_ROTATE = 3;

    /**
     * Insertion order is both drawing order and hit-test order; keys come from imageCount and are
     * never reused, since clear() empties the map but leaves the counter as it is.
     */
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private int imageCount;
    private int currentStatus = STATUS_IDLE;
    /**
     * Receives the move and rotate steps; null when nothing is selected, after its own deletion,
     * or after clear().
     */
    private StickerItem currentItem;
    private float oldX;
    private float oldY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a sticker in the middle of the view and selects it. A null bitmap is ignored. */
    public void addBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        StickerItem item = new StickerItem(getContext());
        // Before the first layout the view has no size yet; the screen size stands in.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        item.init(bitmap, width, height);
        if (currentItem != null) {
            currentItem.isDrawHelpTool = false;
        }
        bank.put(++imageCount, item);
        currentItem = item;
        invalidate();
    }

    /** Swaps the bitmap of the last added sticker, keeping its place, angle and size. */
    public void replaceBitmap(Bitmap bitmap) {
        if (bitmap == null || bank.isEmpty()) {
            return;
        }
        // The map gives no direct access to its last entry, so the values are copied into a list
        // to reach the most recently added sticker, which need not be the selected one.
        List<StickerItem> items = new ArrayList<>(bank.values());
        StickerItem last = items.get(items.size() - 1);
        // The ratio of old to new size, applied with preScale before the existing transform, makes
        // the new bitmap cover the same area: an old width of 200 and a new width of 400 give sx =
        // 0.5, so 400 new pixels map to where 200 old ones did.
        float sx = last.bitmap.getWidth() / (float) bitmap.getWidth();
        float sy = last.bitmap.getHeight() / (float) bitmap.getHeight();
        last.matrix.preScale(sx, sy);
        last.bitmap = bitmap;
        invalidate();
    }

    public void clear() {
        bank.clear();
        currentItem = null;
        invalidate();
    }

    /**
     * Returns the live map, not a copy, so callers that render the stickers into the image see the
     * same entries the view draws.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            item.draw(canvas, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base View still sees every event; its result is returned whenever this view does not
        // claim the touch, so a touch that misses all stickers can fall through to the views
        // below.
        boolean handled = super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int deleteId = -1;
                StickerItem hit = null;
                int hitStatus = STATUS_IDLE;
                // The topmost (last added) sticker under the finger wins.
                for (Integer id : bank.keySet()) {
                    StickerItem item = bank.get(id);
                    // Handles count only on a sticker whose help tool is showing, and are tested
                    // before its body, so a tap on a handle inside the sticker reads as delete or
                    // rotate, not move.
                    if (item.isDrawHelpTool && item.deleteRect.contains(x, y)) {
                        deleteId = id;
                        hit = item;
                        hitStatus = STATUS_DELETE;
                    } else if (item.isDrawHelpTool && item.rotateRect.contains(x, y)) {
                        hit = item;
                        hitStatus = STATUS_ROTATE;
                    } else if (item.contains(x, y)) {
                        hit = item;
                        hitStatus = STATUS_MOVE;
                    }
                }
                if (hit == null) {
                    if (currentItem != null) {
                        currentItem.isDrawHelpTool = false;
                        currentItem = null;
                        invalidate();
                    }
                    currentStatus = STATUS_IDLE;
                    return handled;
                }
                // Deletion happens at once on the down event; the status stays idle, so the moves
                // that follow in this gesture change nothing.
                if (hitStatus == STATUS_DELETE) {
                    bank.remove(deleteId);
                    if (currentItem == hit) {
                        currentItem = null;
                    }
                    currentStatus = STATUS_IDLE;
                    invalidate();
                    return true;
                }
                if (currentItem != null) {
                    currentItem.isDrawHelpTool = false;
                }
                currentItem = hit;
                currentItem.isDrawHelpTool = true;
                currentStatus = hitStatus;
                oldX = x;
                oldY = y;
                invalidate();
                // Claiming ACTION_DOWN is what makes Android deliver the following move and up
                // events of this gesture to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentItem == null) {
                    return handled;
                }
                if (currentStatus == STATUS_MOVE) {
                    currentItem.updatePos(x - oldX, y - oldY);
                } else if (currentStatus == STATUS_ROTATE) {
                    currentItem.updateRotateAndScale(oldX, oldY, x, y);
                } else {
                    // Reached in the idle status, for example after a delete, and leaves every
                    // sticker unchanged.
                    return handled;
                }
                oldX = x;
                oldY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture is reported as handled when a move or rotate was in progress.
                boolean wasActive = currentStatus != STATUS_IDLE;
                currentStatus = STATUS_IDLE;
                return wasActive || handled;
            default:
                return handled;
        }
    }
}
