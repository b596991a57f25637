/*
 * Turns touches on the shown image into changes of the user zoom matrix kept by
 * ImageViewTouchBase. Every event goes to a ScaleGestureDetector for pinch zoom, and to a
 * GestureDetector for pan, double tap and fling only while no pinch is in progress. The three
 * enabled flags are read inside the listener callbacks, so a change takes effect at the next
 * callback; a fling is only passed on to the listener set with setFlingListener.
 */
package com.elverio.xiaoxi.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageViewTouchBase with gestures: pinch to zoom, drag to pan, double tap to zoom in or back
 * out, and a listener told of every fling.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    /**
     * Told of a fling on the image, with the gesture's start and end events and its velocity.
     */
    public interface OnImageFlingListener {
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mScaleEnabled = true;
    private boolean mScrollEnabled = true;
    private boolean mDoubleTapEnabled = true;
    private OnImageFlingListener mFlingListener;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setFlingListener(OnImageFlingListener listener) {
        mFlingListener = listener;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return mScrollEnabled;
    }

    public void setDoubleTapEnabled(boolean enabled) {
        mDoubleTapEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable there is nothing to zoom or pan, so plain view handling is used.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps two-finger movement from also being
        // read as a scroll or fling.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // On lift, a zoom left below the minimum springs back to it around the view centre.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getScale() < getMinScale()) {
            zoomTo(getMinScale());
        }
        // Claiming every event keeps the whole gesture coming to this view, even when zoom, scroll
        // and double tap are all disabled.
        return true;
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!mScaleEnabled) {
                return false;
            }
            // getScaleFactor is the change since the last step, so multiplying it into the current
            // scale compounds the pinch; zoomTo clamps the result between the min and max zoom.
            zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!mDoubleTapEnabled || !mScaleEnabled) {
                return false;
            }
            // Zooms in two steps up to the maximum, then back to the fit.
            float target = getScale() * 2f;
            // With min 1 and max 3, taps go 1 to 2, then back to 1 because 4 exceeds 3; with max 4
            // they go 1, 2, 4, then 1.
            if (getScale() >= getMaxScale() || target > getMaxScale()) {
                target = getMinScale();
            }
            zoomTo(target, e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // No pan at or below the fit, or with several fingers; distanceX is the previous point
            // minus the current one, which scrollBy negates so the image follows the finger.
            if (!mScrollEnabled || e2.getPointerCount() > 1 || getScale() <= 1f) {
                return false;
            }
            scrollBy(distanceX, distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The listener hears every fling, whatever the enabled flags.
            if (mFlingListener != null) {
                mFlingListener.onFling(e1, e2, velocityX, velocityY);
            }
            return false;
        }
    }
}
