package com.elverio.xiaoxi.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its drawable through a base matrix (the fit chosen by the display type)
 * and a user matrix (zoom and pan). The image matrix is base x user.
 */
public class ImageViewTouchBase extends AppCompatImageView {

    /**
     * How the image is fitted into the view: NONE keeps its pixel size, FIT_TO_SCREEN scales it
     * up or down to fit, FIT_IF_BIGGER only scales it down.
     */
    public enum DisplayType {
        NONE,
        FIT_TO_SCREEN,
        FIT_IF_BIGGER
    }

    public static final float ZOOM_INVALID = -1f;

    protected final Matrix mBaseMatrix = new Matrix();
    protected final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    private final RectF mBitmapRect = new RectF();

    protected DisplayType mScaleType = DisplayType.FIT_IF_BIGGER;
    private float mMaxZoom = ZOOM_INVALID;
    private float mMinZoom = ZOOM_INVALID;
    private boolean mBitmapChanged;
    private boolean mScaleTypeChanged;
    private int mThisWidth = -1;
    private int mThisHeight = -1;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        if (type != mScaleType) {
            mScaleType = type;
            mScaleTypeChanged = true;
            requestLayout();
        }
        // A new fit is applied at once when the view already has a size.
        if (getWidth() > 0 && getHeight() > 0 && getDrawable() != null) {
            resetMatrix();
        }
    }

    public DisplayType getDisplayType() {
        return mScaleType;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, null, ZOOM_INVALID, ZOOM_INVALID);
    }

    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        if (bitmap != null) {
            setImageDrawable(new BitmapDrawable(getResources(), bitmap), matrix, minZoom, maxZoom);
        } else {
            setImageDrawable(null, matrix, minZoom, maxZoom);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setImageDrawable(drawable, null, ZOOM_INVALID, ZOOM_INVALID);
    }

    public void setImageDrawable(Drawable drawable, Matrix initialMatrix, float minZoom, float maxZoom) {
        super.setImageDrawable(drawable);
        if (mSuppMatrix == null) {
            // Called by the ImageView constructor (android:src) before this class's fields exist;
            // the first layout fits the drawable.
            mBitmapChanged = true;
            return;
        }
        mMinZoom = minZoom;
        mMaxZoom = maxZoom;
        mSuppMatrix.reset();
        if (initialMatrix != null) {
            mSuppMatrix.set(initialMatrix);
        }
        mBitmapChanged = true;
        if (getWidth() > 0 && getHeight() > 0) {
            resetMatrix();
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (changed || mBitmapChanged || mScaleTypeChanged || width != mThisWidth || height != mThisHeight) {
            mThisWidth = width;
            mThisHeight = height;
            resetMatrix();
        }
    }

    private void resetMatrix() {
        mBitmapChanged = false;
        mScaleTypeChanged = false;
        Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            getProperBaseMatrix(drawable, mBaseMatrix);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Fills matrix with the fit of the drawable into the view for the current display type,
     * centred.
     */
    protected void getProperBaseMatrix(Drawable drawable, Matrix matrix) {
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float scale = 1f;
        float fit = Math.min(viewWidth / w, viewHeight / h);
        if (mScaleType == DisplayType.FIT_TO_SCREEN) {
            scale = fit;
        } else if (mScaleType == DisplayType.FIT_IF_BIGGER) {
            scale = Math.min(1f, fit);
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(getPaddingLeft() + (viewWidth - w * scale) / 2f,
                getPaddingTop() + (viewHeight - h * scale) / 2f);
    }

    /**
     * The matrix the image is drawn with: the fit followed by the user's zoom and pan.
     */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    public Matrix getDisplayMatrix() {
        return new Matrix(mSuppMatrix);
    }

    /**
     * The drawable's bounds on screen (view coordinates), or null without a drawable.
     */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        mBitmapRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(mBitmapRect);
        return mBitmapRect;
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    /**
     * The user zoom (1 = the fit of the display type).
     */
    public float getScale() {
        return getValue(mSuppMatrix, Matrix.MSCALE_X);
    }

    public float getMaxScale() {
        if (mMaxZoom == ZOOM_INVALID) {
            Drawable drawable = getDrawable();
            if (drawable == null || getWidth() == 0) {
                return 1f;
            }
            float fw = (float) drawable.getIntrinsicWidth() / getWidth();
            float fh = (float) drawable.getIntrinsicHeight() / getHeight();
            mMaxZoom = Math.max(3f, Math.max(fw, fh) * 4f);
        }
        return mMaxZoom;
    }

    public float getMinScale() {
        if (mMinZoom == ZOOM_INVALID) {
            mMinZoom = 1f;
        }
        return mMinZoom;
    }

    /**
     * Zooms to scale around (centerX, centerY), clamped to the min and max zoom, then keeps the
     * image centred where it is smaller than the view.
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        scale = Math.max(getMinScale(), Math.min(getMaxScale(), scale));
        float deltaScale = scale / getScale();
        mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        center();
        setImageMatrix(getImageViewMatrix());
    }

    public void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void resetDisplay() {
        mSuppMatrix.reset();
        setImageMatrix(getImageViewMatrix());
    }

    protected void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mSuppMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Pans by (-distanceX, -distanceY) and then pulls the image back so no gap opens at an edge.
     */
    public void scrollBy(float distanceX, float distanceY) {
        postTranslate(-distanceX, -distanceY);
        center();
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Centres the image on an axis where it is smaller than the view, and removes a gap at an edge
     * where it is larger.
     */
    protected void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        if (height < viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (width < viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }
}
