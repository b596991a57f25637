package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Cut-out surface: shows a bitmap and erases parts of it. MANUAL_CLEAR erases along the finger
 * with a round brush of the stroke width; AUTO_CLEAR erases the connected area of similar colour
 * around a tapped point; ZOOM leaves touches to the enclosing gesture layout. Every erase can be
 * undone and redone. Erased parts are transparent, so whatever lies behind the view (a
 * checkerboard) shows through, and a capture of the view keeps them transparent.
 *
 * The view measures itself to the bitmap's aspect ratio inside the space it is given, so a capture
 * of it holds the picture only.
 */
public class DrawView extends View {

    public enum DrawViewAction {
        AUTO_CLEAR,
        MANUAL_CLEAR,
        ZOOM
    }

    /** Longest side kept for editing; larger pictures are scaled down to it. */
    private static final int MAX_SIDE = 2048;
    /** Largest per-channel difference from the tapped colour that AUTO_CLEAR still erases. */
    private static final int AUTO_CLEAR_TOLERANCE = 40;

    /** One erase stroke, in bitmap coordinates. */
    private static final class Stroke {
        final Path path;
        final float width;

        Stroke(Path path, float width) {
            this.path = path;
            this.width = width;
        }
    }

    /** What the view shows: a base bitmap (never modified) minus the strokes erased from it. */
    private static final class State {
        final Bitmap base;
        final List<Stroke> strokes;

        State(Bitmap base, List<Stroke> strokes) {
            this.base = base;
            this.strokes = Collections.unmodifiableList(strokes);
        }
    }

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Deque<State> undoStates = new ArrayDeque<>();
    private final Deque<State> redoStates = new ArrayDeque<>();

    private DrawViewAction action = DrawViewAction.ZOOM;
    private State current;
    private Path livePath;
    private float liveWidth;
    private float lastX, lastY;
    private int strokeWidth = 50;
    private View loadingModal;
    private boolean autoClearRunning;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Starts over with this picture: the undo and redo history is dropped.
     */
    public void setBitmap(Bitmap bitmap) {
        undoStates.clear();
        redoStates.clear();
        livePath = null;
        if (bitmap == null) {
            current = null;
        } else {
            current = new State(prepare(bitmap), new ArrayList<>());
        }
        requestLayout();
        invalidate();
    }

    public void setAction(DrawViewAction action) {
        this.action = action;
    }

    /** Brush diameter in view pixels for MANUAL_CLEAR. */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /** Shown while an AUTO_CLEAR is computed, hidden afterwards. */
    public void setLoadingModal(View loadingModal) {
        this.loadingModal = loadingModal;
    }

    public void undo() {
        if (!undoStates.isEmpty() && !autoClearRunning) {
            redoStates.push(current);
            current = undoStates.pop();
            invalidate();
        }
    }

    public void redo() {
        if (!redoStates.isEmpty() && !autoClearRunning) {
            undoStates.push(current);
            current = redoStates.pop();
            invalidate();
        }
    }

    private static Bitmap prepare(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float shrink = Math.min(1f, (float) MAX_SIDE / Math.max(w, h));
        if (shrink < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * shrink)),
                    Math.max(1, Math.round(h * shrink)), true);
            return scaled.getConfig() == Bitmap.Config.ARGB_8888 ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, false);
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (current == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int bw = current.base.getWidth();
        int bh = current.base.getHeight();
        boolean widthFree = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        boolean heightFree = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        float availW = widthFree ? Float.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        float availH = heightFree ? Float.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        float scale = (widthFree && heightFree) ? 1f : Math.min(availW / bw, availH / bh);
        setMeasuredDimension(Math.max(1, Math.round(bw * scale)), Math.max(1, Math.round(bh * scale)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (current == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int bw = current.base.getWidth();
        int bh = current.base.getHeight();
        canvas.save();
        canvas.scale((float) getWidth() / bw, (float) getHeight() / bh);
        // The erasing happens in a layer of its own, so CLEAR removes the picture only and not
        // what was drawn below this view.
        int layer = canvas.saveLayer(0, 0, bw, bh, null);
        drawState(canvas, current, livePath, liveWidth);
        canvas.restoreToCount(layer);
        canvas.restore();
    }

    private void drawState(Canvas canvas, State state, Path extraPath, float extraWidth) {
        canvas.drawBitmap(state.base, 0, 0, bitmapPaint);
        for (Stroke stroke : state.strokes) {
            clearPaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, clearPaint);
        }
        if (extraPath != null) {
            clearPaint.setStrokeWidth(extraWidth);
            canvas.drawPath(extraPath, clearPaint);
        }
    }

    /** View pixels per bitmap pixel. */
    private float viewScale() {
        return current == null || getWidth() == 0 ? 1f : (float) getWidth() / current.base.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (current == null || action == DrawViewAction.ZOOM || !isEnabled()) {
            return false;
        }
        float scale = viewScale();
        float x = event.getX() / scale;
        float y = event.getY() / scale;
        if (action == DrawViewAction.MANUAL_CLEAR) {
            return handleManualClear(event.getActionMasked(), x, y, scale);
        }
        // AUTO_CLEAR: a tap erases the similar area around the touched point.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            autoClear((int) x, (int) y);
        }
        return true;
    }

    private boolean handleManualClear(int actionMasked, float x, float y, float scale) {
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                if (autoClearRunning) {
                    return false;
                }
                livePath = new Path();
                livePath.moveTo(x, y);
                // A dot where the finger lands, even if it does not move.
                livePath.lineTo(x + 0.1f, y);
                liveWidth = strokeWidth / scale;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (livePath != null) {
                    livePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (livePath != null) {
                    livePath.lineTo(x, y);
                    List<Stroke> strokes = new ArrayList<>(current.strokes);
                    strokes.add(new Stroke(livePath, liveWidth));
                    pushState(new State(current.base, strokes));
                    livePath = null;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                livePath = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void pushState(State next) {
        undoStates.push(current);
        redoStates.clear();
        current = next;
    }

    private void autoClear(int x, int y) {
        State state = current;
        if (autoClearRunning || x < 0 || y < 0 || x >= state.base.getWidth() || y >= state.base.getHeight()) {
            return;
        }
        autoClearRunning = true;
        if (loadingModal != null) {
            loadingModal.setVisibility(View.VISIBLE);
        }
        Paint threadClear = new Paint(clearPaint);
        new Thread(() -> {
            Bitmap flat = Bitmap.createBitmap(state.base.getWidth(), state.base.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(flat);
            canvas.drawBitmap(state.base, 0, 0, null);
            for (Stroke stroke : state.strokes) {
                threadClear.setStrokeWidth(stroke.width);
                canvas.drawPath(stroke.path, threadClear);
            }
            boolean changed = floodClear(flat, x, y);
            new Handler(Looper.getMainLooper()).post(() -> {
                autoClearRunning = false;
                if (loadingModal != null) {
                    loadingModal.setVisibility(View.GONE);
                }
                if (changed && current == state) {
                    pushState(new State(flat, new ArrayList<>()));
                    invalidate();
                }
            });
        }, "DrawView-autoClear").start();
    }

    /**
     * Makes transparent every pixel connected to (x, y) whose colour is within the tolerance of
     * the colour at (x, y). Returns false when the tapped pixel is already transparent.
     */
    private static boolean floodClear(Bitmap bitmap, int x, int y) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = pixels[y * w + x];
        if (Color.alpha(target) == 0) {
            return false;
        }
        int tr = Color.red(target), tg = Color.green(target), tb = Color.blue(target);
        // Scan-line fill: each seed clears its whole run on a row and seeds the rows above and below.
        int[] stack = new int[64];
        int size = 0;
        stack[size++] = y * w + x;
        while (size > 0) {
            int seed = stack[--size];
            int row = seed / w;
            int col = seed % w;
            int base = row * w;
            if (!similar(pixels[base + col], tr, tg, tb)) {
                continue;
            }
            int left = col;
            while (left > 0 && similar(pixels[base + left - 1], tr, tg, tb)) {
                left--;
            }
            int right = col;
            while (right < w - 1 && similar(pixels[base + right + 1], tr, tg, tb)) {
                right++;
            }
            for (int i = left; i <= right; i++) {
                pixels[base + i] = Color.TRANSPARENT;
            }
            for (int dRow = -1; dRow <= 1; dRow += 2) {
                int r = row + dRow;
                if (r < 0 || r >= h) {
                    continue;
                }
                int rowBase = r * w;
                boolean inRun = false;
                for (int i = left; i <= right; i++) {
                    boolean match = similar(pixels[rowBase + i], tr, tg, tb);
                    if (match && !inRun) {
                        if (size == stack.length) {
                            int[] bigger = new int[stack.length * 2];
                            System.arraycopy(stack, 0, bigger, 0, size);
                            stack = bigger;
                        }
                        stack[size++] = rowBase + i;
                    }
                    inRun = match;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return true;
    }

    private static boolean similar(int color, int r, int g, int b) {
        return Color.alpha(color) != 0
                && Math.abs(Color.red(color) - r) <= AUTO_CLEAR_TOLERANCE
                && Math.abs(Color.green(color) - g) <= AUTO_CLEAR_TOLERANCE
                && Math.abs(Color.blue(color) - b) <= AUTO_CLEAR_TOLERANCE;
    }
}
