/*
 * Maps a PuzzleLayout's fractional shapes onto the view's padded rectangle as PuzzleArea objects,
 * pairs the photo at index i with area i as a PuzzlePiece, and draws the pieces, then optional
 * borders, then the selection marks. The areas are rebuilt whenever the layout or the view size
 * changes, and each rebuild or padding or radius change hands every piece its area again so its
 * matrix and offset follow. Touches pick a piece by testing the areas in list order, then select
 * it on a tap, drag it once past the touch slop, or zoom it with two fingers. The tool methods act
 * on the piece returned by targetPiece.
 */
package com.elverio.xiaoxi.editimage.puzzle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elverio.xiaoxi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage canvas: lays photos into the areas of a PuzzleLayout. A tap selects a piece (a tap
 * on the selected piece, or outside every piece, clears the selection), one finger drags the
 * selected photo inside its area, two fingers zoom it. The view's own background shows through
 * the padding between pieces.
 * Attributes (R.styleable.PuzzleView): line_color, line_size, selected_line_color,
 * handle_bar_color, need_draw_line, need_draw_outer_line, piece_padding, radian,
 * animation_duration.
 */
public class PuzzleView extends View {
    /**
     * Zoom limits for the pinch, as multiples of the covering size; below 1 the photo no longer
     * fills its slot, and zoomBack restores it when the finger lifts.
     */
    private static final float MIN_ZOOM = 0.5f;
    private static final float MAX_ZOOM = 5f;

    private PuzzleLayout puzzleLayout;
    /**
     * One area per template shape, in template order; piece i sits in area i, and the methods here
     * never add more pieces than there are areas.
     */
    protected final List<PuzzleArea> areas = new ArrayList<>();
    protected final List<PuzzlePiece> pieces = new ArrayList<>();
    /**
     * The selected piece or null; cleared whenever the pieces are replaced, so it never points at
     * a piece that has been dropped.
     */
    protected PuzzlePiece handlingPiece;
    private PieceSelectedListener onPieceSelectedListener;
    /**
     * The view rectangle inside its padding, in pixels; the template's fractions are scaled into
     * it, and the outer line is drawn along it.
     */
    private final RectF bounds = new RectF();

    private float piecePadding;
    private float pieceRadian;
    private int lineColor;
    private float lineSize;
    private int selectedLineColor;
    private int handleBarColor;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int animationDuration;
    private boolean touchEnable = true;

    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Touch state.
    private PuzzlePiece touchPiece;
    /**
     * Where the gesture started; used only to test whether the finger has passed the touch slop.
     */
    private float downX;
    private float downY;
    /**
     * Position at the previous event, so each drag step translates by the distance moved since
     * then.
     */
    private float lastX;
    private float lastY;
    /**
     * Set once the gesture drags past the slop or a second finger lands; an ACTION_UP without it
     * counts as a tap.
     */
    private boolean moved;
    private boolean zooming;
    /**
     * Finger distance and piece zoom when the pinch began; the new zoom is startZoom times the
     * ratio of the current distance to this one.
     */
    private float startDistance;
    private float startZoom;
    private final int touchSlop;
    /**
     * Kept so that a new touch can stop a running zoom-back animation before the finger takes
     * over.
     */
    private ValueAnimator zoomAnimator;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PuzzleView);
        lineColor = ta.getColor(R.styleable.PuzzleView_line_color, Color.WHITE);
        lineSize = ta.getDimension(R.styleable.PuzzleView_line_size, 2 * density);
        selectedLineColor = ta.getColor(R.styleable.PuzzleView_selected_line_color, Color.parseColor("#99BBFB"));
        handleBarColor = ta.getColor(R.styleable.PuzzleView_handle_bar_color, Color.parseColor("#99BBFB"));
        needDrawLine = ta.getBoolean(R.styleable.PuzzleView_need_draw_line, false);
        needDrawOuterLine = ta.getBoolean(R.styleable.PuzzleView_need_draw_outer_line, false);
        piecePadding = ta.getDimension(R.styleable.PuzzleView_piece_padding, 0f);
        pieceRadian = ta.getDimension(R.styleable.PuzzleView_radian, 0f);
        // Duration in milliseconds of the zoom-back animation.
        animationDuration = ta.getInt(R.styleable.PuzzleView_animation_duration, 300);
        ta.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineSize);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(selectedLineColor);
        selectedPaint.setStrokeWidth(lineSize);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setColor(handleBarColor);
        // Handle bars are three times the line width, with round ends.
        handlePaint.setStrokeWidth(lineSize * 3);
    }

    // ---------------------------------------------------------------- layout and pieces

    /**
     * Shows a new template. The pieces are cleared: add the photos again with addPieces.
     */
    public void setPuzzleLayout(PuzzleLayout layout) {
        this.puzzleLayout = layout;
        // Old pieces belong to the old template's areas, so they and the selection are dropped
        // before the areas are rebuilt.
        pieces.clear();
        handlingPiece = null;
        buildAreas();
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    /**
     * Replaces the pieces with one per photo, in order, as far as the layout has areas. A null
     * photo leaves its area empty.
     */
    public void addPieces(List<Bitmap> bitmaps) {
        pieces.clear();
        handlingPiece = null;
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                // pieces.size() is the index of the next free area, so photos fill the areas in
                // order and extra photos are ignored; a null photo still takes its area but draws
                // nothing.
                if (pieces.size() >= areas.size()) {
                    break;
                }
                pieces.add(new PuzzlePiece(bitmap, areas.get(pieces.size())));
            }
        }
        invalidate();
    }

    /**
     * Adds one photo into the next free area.
     */
    public void addPiece(Bitmap bitmap) {
        // Ignored once every area already holds a piece.
        if (pieces.size() >= areas.size()) {
            return;
        }
        pieces.add(new PuzzlePiece(bitmap, areas.get(pieces.size())));
        invalidate();
    }

    public List<PuzzlePiece> getPieces() {
        return pieces;
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public int getHandlingIndex() {
        // -1 when nothing is selected.
        return handlingPiece == null ? -1 : pieces.indexOf(handlingPiece);
    }

    // ---------------------------------------------------------------- tools on the selected piece

    /** Puts a new photo into the selected piece. */
    public void replace(Bitmap bitmap) {
        PuzzlePiece piece = targetPiece();
        // A null photo is ignored, so the slot keeps its current picture.
        if (piece == null || bitmap == null) {
            return;
        }
        piece.setBitmap(bitmap);
        invalidate();
    }

    /** Turns the selected piece by degrees (clockwise). */
    public void rotate(float degrees) {
        PuzzlePiece piece = targetPiece();
        if (piece == null) {
            return;
        }
        piece.rotate(degrees);
        invalidate();
    }

    public void flipHorizontally() {
        PuzzlePiece piece = targetPiece();
        if (piece == null) {
            return;
        }
        piece.flipHorizontally();
        invalidate();
    }

    public void flipVertically() {
        PuzzlePiece piece = targetPiece();
        if (piece == null) {
            return;
        }
        piece.flipVertically();
        invalidate();
    }

    /**
     * The piece the tools act on: the selected one.
     */
    protected PuzzlePiece targetPiece() {
        // Protected so that a subclass can point the tools at another piece.
        return handlingPiece;
    }

    // ---------------------------------------------------------------- look

    /** Gap in pixels around every piece (the background shows through it). */
    public void setPiecePadding(float padding) {
        // Negative values become zero; the existing areas are inset again in place rather than
        // rebuilt.
        this.piecePadding = Math.max(0f, padding);
        updateAreas();
        invalidate();
    }

    public float getPiecePadding() {
        return piecePadding;
    }

    /** Corner radius in pixels of every piece. */
    public void setPieceRadian(float radian) {
        this.pieceRadian = Math.max(0f, radian);
        updateAreas();
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(color);
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        this.selectedLineColor = color;
        selectedPaint.setColor(color);
        invalidate();
    }

    /** Off for the small template previews, so their list item gets the taps. */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** Clears the selection without telling the listener (used before saving). */
    public void clearHandling() {
        // Bypasses select, so onPieceSelectedListener is not called.
        handlingPiece = null;
        invalidate();
    }

    public void setOnPieceSelectedListener(PieceSelectedListener listener) {
        this.onPieceSelectedListener = listener;
    }

    // ---------------------------------------------------------------- geometry

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Areas depend on the pixel size, so a layout set before the view is measured gets its
        // real areas here.
        buildAreas();
    }

    /**
     * Maps the template onto the view and moves each piece into its new area.
     */
    private void buildAreas() {
        areas.clear();
        // getWidth and getHeight include the padding, so the right and bottom padding are
        // subtracted.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // With no template the areas stay empty, so addPiece and addPieces add nothing.
        if (puzzleLayout == null) {
            return;
        }
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            PuzzleArea area = new PuzzleArea(puzzleLayout.getShape(i), bounds);
            area.update(piecePadding, pieceRadian);
            areas.add(area);
        }
        // Pieces keep their index, so photo i moves into the new area i, and setArea clamps its
        // offset to the new bounds.
        for (int i = 0; i < pieces.size() && i < areas.size(); i++) {
            pieces.get(i).setArea(areas.get(i));
        }
    }

    private void updateAreas() {
        for (PuzzleArea area : areas) {
            area.update(piecePadding, pieceRadian);
        }
        for (PuzzlePiece piece : pieces) {
            // The same area is set again because its shape changed in place; this makes the piece
            // clamp its offset and rebuild its matrix.
            piece.setArea(piece.getArea());
        }
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later pieces are painted over earlier ones; each piece clips itself to its own area's
        // path.
        for (PuzzlePiece piece : pieces) {
            piece.draw(canvas, piecePaint);
        }
        // Borders are drawn after the pieces, so photos never cover them.
        if (needDrawOuterLine) {
            canvas.drawRect(bounds, linePaint);
        }
        if (needDrawLine) {
            for (PuzzleArea area : areas) {
                drawPolygon(canvas, area.getOuterPoints(), linePaint);
            }
        }
        // The selection is drawn last, over every border.
        if (handlingPiece != null && handlingPiece.getArea() != null) {
            PuzzleArea area = handlingPiece.getArea();
            canvas.drawPath(area.getPath(), selectedPaint);
            // A short bar along the middle of each edge marks the selected slot.
            float[] pts = area.getInnerPoints();
            int n = pts.length / 2;
            for (int i = 0; i < n; i++) {
                // j wraps to 0, so the last edge runs from the last corner back to the first.
                int j = (i + 1) % n;
                // For an edge from (0,0) to (100,0): the middle is (50,0) and the bar runs from
                // (40,0) to (60,0), a fifth of the edge.
                float dx = pts[2 * j] - pts[2 * i], dy = pts[2 * j + 1] - pts[2 * i + 1];
                float mx = (pts[2 * i] + pts[2 * j]) / 2f, my = (pts[2 * i + 1] + pts[2 * j + 1]) / 2f;
                // A tenth of the edge on each side of its middle.
                canvas.drawLine(mx - dx / 10f, my - dy / 10f, mx + dx / 10f, my + dy / 10f, handlePaint);
            }
        }
    }

    private static void drawPolygon(Canvas canvas, float[] pts, Paint paint) {
        int n = pts.length / 2;
        for (int i = 0; i < n; i++) {
            // Same wrap-around as the handle bars: the final line closes the polygon.
            int j = (i + 1) % n;
            canvas.drawLine(pts[2 * i], pts[2 * i + 1], pts[2 * j], pts[2 * j + 1], paint);
        }
    }

    // ---------------------------------------------------------------- touch

    private PuzzlePiece findPiece(float x, float y) {
        // Where areas overlap, the first match in list order wins; null when no area contains the
        // point.
        for (PuzzlePiece piece : pieces) {
            if (piece.contains(x, y)) {
                return piece;
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        // 0 with a single pointer; the pinch code treats a starting distance of 0 as unusable.
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        // Only the first two pointers count, however many are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the tap and pinch flags and remembers the piece under the
                // finger, which stays the target for the whole gesture even if the finger leaves
                // its area.
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                zooming = false;
                touchPiece = findPiece(downX, downY);
                // Stops a running zoom-back so that it does not fight the new gesture.
                if (zoomAnimator != null) {
                    zoomAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when exactly two fingers are down and the first landed on a
                // piece; setting moved keeps the lift from counting as a tap. Zooming does not
                // change the selection.
                if (touchPiece != null && event.getPointerCount() == 2) {
                    zooming = true;
                    moved = true;
                    startDistance = distance(event);
                    startZoom = touchPiece.getZoom();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchPiece == null) {
                    break;
                }
                if (zooming && event.getPointerCount() >= 2) {
                    float d = distance(event);
                    // Guards the division when both fingers started at one point. Example:
                    // startZoom 1, starting distance 200 px and now 300 px give zoom 1.5; results
                    // past 5 or under 0.5 are clamped.
                    if (startDistance > 0) {
                        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, startZoom * d / startDistance));
                        touchPiece.setZoom(zoom);
                        invalidate();
                    }
                } else if (!zooming) {
                    float x = event.getX(), y = event.getY();
                    // The drag starts only after the finger passes the slop, and the piece is
                    // selected at that moment; motion within the slop is never applied, because
                    // lastX and lastY follow every event.
                    if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                        select(touchPiece);
                    }
                    if (moved) {
                        touchPiece.translate(x - lastX, y - lastY);
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (zooming) {
                    zooming = false;
                    // The remaining finger goes on dragging from where it is.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    // Without this reset, the first drag step would span from the position held
                    // before the pinch.
                    lastX = event.getX(keep);
                    lastY = event.getY(keep);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the selected piece or on empty space clears the selection; a tap on
                // another piece selects it.
                if (!moved) {
                    if (touchPiece == null || touchPiece == handlingPiece) {
                        select(null);
                    } else {
                        select(touchPiece);
                    }
                } else if (touchPiece != null && touchPiece.getZoom() < 1f) {
                    zoomBack(touchPiece);
                }
                touchPiece = null;
                break;
            // A cancelled gesture changes no selection and starts no zoom-back.
            case MotionEvent.ACTION_CANCEL:
                touchPiece = null;
                zooming = false;
                break;
            default:
                break;
        }
        // Every event is consumed, so the later events of the gesture keep arriving here.
        return true;
    }

    private void select(PuzzlePiece piece) {
        // Selecting the already selected piece does nothing, so the listener hears only real
        // changes.
        if (piece == handlingPiece) {
            return;
        }
        handlingPiece = piece;
        invalidate();
        if (onPieceSelectedListener != null) {
            // The index is -1 when the selection is cleared.
            onPieceSelectedListener.onPieceSelected(piece, piece == null ? -1 : pieces.indexOf(piece));
        }
    }

    /** A photo zoomed below covering its slot grows back to cover it. */
    protected void zoomBack(PuzzlePiece piece) {
        // Stored so the next ACTION_DOWN can cancel it; each frame sets the zoom, which also
        // clamps the offset again.
        zoomAnimator = ValueAnimator.ofFloat(piece.getZoom(), 1f);
        zoomAnimator.setDuration(animationDuration);
        zoomAnimator.addUpdateListener(animation -> {
            piece.setZoom((Float) animation.getAnimatedValue());
            invalidate();
        });
        zoomAnimator.start();
    }
}
