/*
 * Keeps a movable window inside the image area and draws it over the rotate preview. setBounds
 * turns the image's four corner points into imageBounds, the box every drag and pinch is clamped
 * to, so it must be called before touches matter. A touch down picks a handle with typeAt and
 * keeps a RotateWindowMoveHandler in moveHandler, each move passes through moveWindow, and
 * setCropWindowRect stores the result in the shared WindowBounds and redraws. moveHandler being
 * set also marks a drag in progress, which the ON_TOUCH grid mode reads.
 */
package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.elverio.xiaoxi.editimage.utils.RotateWindowMoveHandler;
import com.elverio.xiaoxi.editimage.utils.WindowBounds;

/**
 * The rotate mask's overlay: dims everything outside a window, draws the window's border, corner
 * handles and (per the guidelines mode) a 3x3 grid. The window can be dragged by its corners, edges
 * or middle (RotateWindowMoveHandler) and, with multi-touch on, pinched; it stays inside the image
 * bounds set by setBounds.
 */
public class RotateOverlayView extends View {
    private final WindowBounds window = new WindowBounds();
    private final RectF imageBounds = new RectF();
    private final float[] boundsPoints = new float[8];
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ScaleGestureDetector scaleDetector;
    private RotateMaskView.Guidelines guidelines = RotateMaskView.Guidelines.ON;
    private boolean fixedAspectRatio;
    private boolean multiTouchEnabled;
    /**
     * Set only between a one-finger touch down on the window and its release, or until a second
     * finger lands.
     */
    private RotateWindowMoveHandler moveHandler;
    /**
     * Distance from an edge or corner within which a touch grabs it; also the longest the corner
     * marks are drawn.
     */
    private final float touchRadius;
    /**
     * Smallest side a drag or pinch may leave the window with.
     */
    private final float minSize;

    public RotateOverlayView(Context context) {
        this(context, null);
    }

    public RotateOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp: at density 2, touchRadius is 48 px and minSize 96 px.
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 48 * density;
        // Alpha 119 of 255 dims the outside to a bit under half black.
        dimPaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(1 * density);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales a copy of the window about its centre: a 200x100 window with factor 1.1
                // becomes 220x110 on the same centre. A step that would go under minSize or leave
                // imageBounds is dropped whole, not clamped.
                RectF r = new RectF(window.getRect());
                float f = detector.getScaleFactor();
                float halfW = r.width() * f / 2f;
                float halfH = r.height() * f / 2f;
                r.set(r.centerX() - halfW, r.centerY() - halfH, r.centerX() + halfW, r.centerY() + halfH);
                if (r.width() >= minSize && r.height() >= minSize && imageBounds.contains(r)) {
                    setCropWindowRect(r);
                }
                // Returning true even for a dropped step makes the detector measure the next
                // factor from this event, so rejected growth is not saved up.
                return true;
            }
        });
    }

    public RectF getCropWindowRect() {
        return window.getRect();
    }

    public void setCropWindowRect(RectF rect) {
        window.setRect(rect);
        invalidate();
    }

    /**
     * The image corners (x,y pairs: left-top, right-top, right-bottom, left-bottom) in view
     * coordinates; the window is kept inside their bounding box.
     */
    public void setBounds(float[] boundsPoints, int viewWidth, int viewHeight) {
        // Needs at least 8 values (four x,y pairs).
        System.arraycopy(boundsPoints, 0, this.boundsPoints, 0, 8);
        // Bounding box of the four corners, then clipped to the view: corners spanning x -10 to
        // 310 in a 300 px wide view give left 0 and right 300.
        float left = Math.min(Math.min(boundsPoints[0], boundsPoints[2]), Math.min(boundsPoints[4], boundsPoints[6]));
        float top = Math.min(Math.min(boundsPoints[1], boundsPoints[3]), Math.min(boundsPoints[5], boundsPoints[7]));
        float right = Math.max(Math.max(boundsPoints[0], boundsPoints[2]), Math.max(boundsPoints[4], boundsPoints[6]));
        float bottom = Math.max(Math.max(boundsPoints[1], boundsPoints[3]), Math.max(boundsPoints[5], boundsPoints[7]));
        imageBounds.set(Math.max(0, left), Math.max(0, top), Math.min(viewWidth, right), Math.min(viewHeight, bottom));
        invalidate();
    }

    public RectF getImageBounds() {
        return imageBounds;
    }

    public void setGuidelines(RotateMaskView.Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = window.getRect();
        // No window yet, so nothing is drawn; onTouchEvent ignores touches in this state too.
        if (r.isEmpty()) {
            return;
        }
        // With even-odd fill the window lies inside both rectangles, so it stays clear and only
        // the area outside it is dimmed.
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(r, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
        // ON_TOUCH shows the grid only while a drag is in progress.
        boolean grid = guidelines == RotateMaskView.Guidelines.ON
                || (guidelines == RotateMaskView.Guidelines.ON_TOUCH && moveHandler != null);
        if (grid) {
            // Lines at thirds: a window from x 0 to 300 gets vertical lines at 100 and 200.
            float dx = r.width() / 3f;
            float dy = r.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(r.left + i * dx, r.top, r.left + i * dx, r.bottom, guidelinePaint);
                canvas.drawLine(r.left, r.top + i * dy, r.right, r.top + i * dy, guidelinePaint);
            }
        }
        canvas.drawRect(r, borderPaint);
        // Corner marks are touchRadius long but at most a quarter of the shorter side, so they
        // cannot meet on a small window: a 60 px window gets 15 px marks.
        float len = Math.min(touchRadius, Math.min(r.width(), r.height()) / 4f);
        canvas.drawLine(r.left, r.top, r.left + len, r.top, cornerPaint);
        canvas.drawLine(r.left, r.top, r.left, r.top + len, cornerPaint);
        canvas.drawLine(r.right, r.top, r.right - len, r.top, cornerPaint);
        canvas.drawLine(r.right, r.top, r.right, r.top + len, cornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left + len, r.bottom, cornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left, r.bottom - len, cornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right - len, r.bottom, cornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right, r.bottom - len, cornerPaint);
    }

    /**
     * Checks corners first, then edges, then the inside. A touch within touchRadius of both a side
     * and the top or bottom is a corner even just outside the window; an edge band runs the edge's
     * length plus touchRadius each way. With touchRadius 48 and a window from (100,100) to
     * (300,300), (120,130) is TOP_LEFT, (200,110) is TOP and (200,200) is CENTER. When the window
     * is narrower than twice touchRadius, left and top win because they are tested first.
     */
    private RotateWindowMoveHandler.Type typeAt(float x, float y) {
        RectF r = window.getRect();
        boolean nearLeft = Math.abs(x - r.left) <= touchRadius;
        boolean nearRight = Math.abs(x - r.right) <= touchRadius;
        boolean nearTop = Math.abs(y - r.top) <= touchRadius;
        boolean nearBottom = Math.abs(y - r.bottom) <= touchRadius;
        boolean insideX = x > r.left - touchRadius && x < r.right + touchRadius;
        boolean insideY = y > r.top - touchRadius && y < r.bottom + touchRadius;
        if (nearLeft && nearTop) {
            return RotateWindowMoveHandler.Type.TOP_LEFT;
        } else if (nearRight && nearTop) {
            return RotateWindowMoveHandler.Type.TOP_RIGHT;
        } else if (nearLeft && nearBottom) {
            return RotateWindowMoveHandler.Type.BOTTOM_LEFT;
        } else if (nearRight && nearBottom) {
            return RotateWindowMoveHandler.Type.BOTTOM_RIGHT;
        } else if (nearLeft && insideY) {
            return RotateWindowMoveHandler.Type.LEFT;
        } else if (nearRight && insideY) {
            return RotateWindowMoveHandler.Type.RIGHT;
        } else if (nearTop && insideX) {
            return RotateWindowMoveHandler.Type.TOP;
        } else if (nearBottom && insideX) {
            return RotateWindowMoveHandler.Type.BOTTOM;
        } else if (r.contains(x, y)) {
            return RotateWindowMoveHandler.Type.CENTER;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass through when the view is disabled or has no window.
        if (!isEnabled() || window.getRect().isEmpty()) {
            return false;
        }
        // The pinch detector is fed every event before the switch so it tracks all pointers, even
        // during a drag.
        if (multiTouchEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch away from the window and its bands is not consumed, so the rest of that
                // gesture goes elsewhere.
                RotateWindowMoveHandler.Type type = typeAt(event.getX(), event.getY());
                if (type == null) {
                    return false;
                }
                moveHandler = new RotateWindowMoveHandler(type, window, event.getX(), event.getY());
                // Keeps the parent (such as a pager) from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Redraws so the ON_TOUCH grid appears.
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger pinches (when multi-touch is on) instead of dragging.
                moveHandler = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag does not resume after a second finger lifts, because moveHandler was
                // cleared; a new touch down is needed.
                if (moveHandler != null && event.getPointerCount() == 1) {
                    moveWindow(moveHandler, event.getX() + moveHandler.offset.x, event.getY() + moveHandler.offset.y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag and redraws, which hides the ON_TOUCH grid.
                moveHandler = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Moves the handle the touch started on to (x, y), keeping the window inside the image. */
    private void moveWindow(RotateWindowMoveHandler handler, float x, float y) {
        // The ratio comes from the handler's edges, falling back to 1 when they enclose no area:
        // 400 wide by 300 high gives 1.333.
        RectF r = new RectF(window.getRect());
        float ratio = handler.right - handler.left > 0 && handler.bottom - handler.top > 0
                ? (handler.right - handler.left) / (handler.bottom - handler.top) : 1f;
        // The target point is clamped into imageBounds first, so no edge can be dragged past the
        // image.
        x = Math.max(imageBounds.left, Math.min(imageBounds.right, x));
        y = Math.max(imageBounds.top, Math.min(imageBounds.bottom, y));
        switch (handler.type) {
            case CENTER: {
                float w = r.width();
                float h = r.height();
                // The window is centred on the target, then shifted back inside imageBounds at the
                // same size: with bounds 0 to 1000, width 300 and x 950, left is min(700, 800) =
                // 700.
                float left = Math.max(imageBounds.left, Math.min(imageBounds.right - w, x - w / 2f));
                float top = Math.max(imageBounds.top, Math.min(imageBounds.bottom - h, y - h / 2f));
                r.set(left, top, left + w, top + h);
                break;
            }
            case LEFT:
                // An edge stops minSize short of the opposite edge, so the window cannot fold
                // over.
                r.left = Math.min(x, r.right - minSize);
                break;
            case RIGHT:
                r.right = Math.max(x, r.left + minSize);
                break;
            case TOP:
                r.top = Math.min(y, r.bottom - minSize);
                break;
            case BOTTOM:
                r.bottom = Math.max(y, r.top + minSize);
                break;
            case TOP_LEFT:
                r.left = Math.min(x, r.right - minSize);
                r.top = Math.min(y, r.bottom - minSize);
                break;
            case TOP_RIGHT:
                r.right = Math.max(x, r.left + minSize);
                r.top = Math.min(y, r.bottom - minSize);
                break;
            case BOTTOM_LEFT:
                r.left = Math.min(x, r.right - minSize);
                r.bottom = Math.max(y, r.top + minSize);
                break;
            case BOTTOM_RIGHT:
                r.right = Math.max(x, r.left + minSize);
                r.bottom = Math.max(y, r.top + minSize);
                break;
        }
        // With ratio 4/3, dragging RIGHT to a width of 200 makes the height 150, centred on the
        // old vertical centre; the top corners keep the bottom fixed, the bottom corners keep the
        // top fixed.
        if (fixedAspectRatio && handler.type != RotateWindowMoveHandler.Type.CENTER) {
            // Keep the window's starting ratio: the height follows the width (or, for top and bottom
            // edges, the width follows the height), anchored at the opposite side.
            if (handler.type == RotateWindowMoveHandler.Type.TOP || handler.type == RotateWindowMoveHandler.Type.BOTTOM) {
                float w = r.height() * ratio;
                float cx = r.centerX();
                r.left = cx - w / 2f;
                r.right = cx + w / 2f;
            } else {
                float h = r.width() / ratio;
                if (handler.type == RotateWindowMoveHandler.Type.TOP_LEFT || handler.type == RotateWindowMoveHandler.Type.TOP_RIGHT) {
                    r.top = r.bottom - h;
                } else if (handler.type == RotateWindowMoveHandler.Type.LEFT || handler.type == RotateWindowMoveHandler.Type.RIGHT) {
                    float cy = r.centerY();
                    r.top = cy - h / 2f;
                    r.bottom = cy + h / 2f;
                } else {
                    r.bottom = r.top + h;
                }
            }
            // A ratio-kept window that would leave the image drops this move, leaving the window
            // as it was before the event.
            if (!imageBounds.contains(r)) {
                return;
            }
        }
        setCropWindowRect(r);
    }
}
