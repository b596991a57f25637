/*
 * Collects an anchor, pairs of view and RoundedHighlight, a hint layout, click listeners by id and
 * a change listener. show() then builds a GuideView, inflates the hints into it, binds the
 * listeners, adds it over the window's content frame and returns a GuideController. The overlay
 * works out its holes from the views' positions on every draw. onShowed runs through post after
 * the view is added, and only if the guide has not been removed by then.
 */
package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import highlight.RoundedHighlight;

/**
 * Builds a first-run guide: a dimmed overlay over the anchor's screen with rounded holes around
 * the highlighted views and a layout of hints on top.
 */
public class GuideBuilder {

    /**
     * Told when a view of the guide layout is clicked; controller is the GuideController.
     */
    public interface OnViewClickListener {
        /**
         * controller is the same GuideController that show returns, so a hint button can act on
         * the guide through it.
         */
        void onClick(View view, Object controller);
    }

    public interface OnGuideChangedListener {
        void onRemoved(GuideController controller);

        void onShowed(GuideController controller);
    }

    private final Activity activity;
    private View anchor;
    /**
     * Parallel to highlights: entry i there shapes the hole for entry i here, and addHighLight
     * adds to both together so their sizes match.
     */
    private final List<View> highlightViews = new ArrayList<>();
    private final List<RoundedHighlight> highlights = new ArrayList<>();
    private int layoutRes;
    private boolean cancelable;
    /**
     * Keyed by view id; a second listener for the same id replaces the first.
     */
    private final SparseArray<OnViewClickListener> clickListeners = new SparseArray<>();
    private OnGuideChangedListener changedListener;

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public GuideBuilder setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public GuideBuilder addHighLight(View view, RoundedHighlight highlight) {
        highlightViews.add(view);
        highlights.add(highlight);
        return this;
    }

    public GuideBuilder setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /**
     * A cancelable guide is also removed by a tap on the dimmed area.
     */
    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideBuilder setOnViewClickListener(int viewId, OnViewClickListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    public GuideBuilder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.changedListener = listener;
        return this;
    }

    /**
     * Adds the overlay over the content of the anchor's window (the activity's content without an
     * anchor) and returns its controller.
     */
    public GuideController show() {
        // The anchor's root view picks the window to cover; without an anchor the activity's
        // window is used.
        View root = anchor != null ? anchor.getRootView() : activity.getWindow().getDecorView();
        ViewGroup content = root.findViewById(android.R.id.content);
        if (content == null) {
            // Fallback when that root has no content frame: the activity's decor view itself.
            content = (ViewGroup) activity.getWindow().getDecorView();
        }
        GuideView guideView = new GuideView(activity);
        GuideController controller = new GuideController(guideView, changedListener);
        if (layoutRes != 0) {
            // Inflated with the overlay as parent so its layout params fit a FrameLayout, then
            // added explicitly.
            View hints = LayoutInflater.from(activity).inflate(layoutRes, guideView, false);
            guideView.addView(hints);
        }
        // Bound after the hints exist; an id not found in the overlay is skipped without error.
        for (int i = 0; i < clickListeners.size(); i++) {
            int id = clickListeners.keyAt(i);
            OnViewClickListener listener = clickListeners.valueAt(i);
            View target = guideView.findViewById(id);
            if (target != null) {
                target.setOnClickListener(v -> listener.onClick(v, controller));
            }
        }
        // Taps that no hint view takes reach the overlay; cancelable is read at tap time, so a
        // non-cancelable guide ignores them.
        guideView.setOnClickListener(v -> {
            if (cancelable) {
                controller.remove();
            }
        });
        content.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Deferred to after the view is added; if remove runs first, onShowed is never called.
        guideView.post(() -> {
            if (changedListener != null && !controller.isRemoved()) {
                changedListener.onShowed(controller);
            }
        });
        return controller;
    }

    /**
     * The overlay: a dim layer with transparent rounded holes at the highlighted views. It takes
     * every touch so the screen below can't be used while the guide shows.
     */
    private final class GuideView extends FrameLayout {
        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideView(Context context) {
            super(context);
            // A FrameLayout skips onDraw by default; this turns drawing on so the dim layer and
            // holes get painted.
            setWillNotDraw(false);
            // Makes the overlay take clicks so its click listener fires.
            setClickable(true);
            dimPaint.setColor(Color.parseColor("#B3000000"));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // An offscreen layer is needed so CLEAR erases only the dim colour in this layer, not
            // the screen already drawn below.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
            for (int i = 0; i < highlightViews.size(); i++) {
                RoundedHighlight highlight = highlights.get(i);
                // Worked out from the view's current position relative to this overlay on each
                // draw; a null rect leaves that hole out.
                RectF rect = highlight.getRect(highlightViews.get(i), this);
                if (rect != null) {
                    canvas.drawRoundRect(rect, highlight.getRadius(), highlight.getRadius(), clearPaint);
                }
            }
            canvas.restoreToCount(layer);
            // Runs after the layer is restored; the hint children draw later still, so they sit
            // above the dim layer.
            super.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Returning true consumes every touch, so nothing below the overlay, holes included,
            // can be used while it shows.
            return true;
        }
    }
}
