/*
 * Animates the crop overlay and the image matrix together, over 300 ms with ease-in-out. The
 * caller captures the current state with setStartState, applies the change, and records the result
 * with setEndState. Then it starts this animation on the ImageView. applyTransformation blends
 * each captured value linearly and pushes the blend straight into both views, leaving the
 * Transformation untouched. When the animation ends, it removes itself from the ImageView.
 */
package app.imageedit;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.elverio.xiaoxi.editimage.view.RotateOverlayView;

public final class CropAnimation extends Animation implements Animation.AnimationListener {
    public final RotateOverlayView overlayView;
    public final float[] startCorners = new float[8];
    public final float[] endCorners = new float[8];
    public final RectF startCropRect = new RectF();
    public final RectF endCropRect = new RectF();
    public final float[] startMatrix = new float[9];
    public final float[] endMatrix = new float[9];
    public final ImageView imageView;
    public final RectF currentCropRect = new RectF();
    public final float[] currentCorners = new float[8];
    public final float[] currentMatrix = new float[9];

    public CropAnimation(ImageView imageView, RotateOverlayView overlayView) {
        this.imageView = imageView;
        this.overlayView = overlayView;
        setDuration(300);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
    }

    /**
     * The crop rectangle is read from the overlay at call time, so this must run after the overlay
     * holds its final rectangle. Only the first eight corner values (four x,y pairs) are copied.
     */
    public void setEndState(float[] corners, Matrix matrix) {
        System.arraycopy(corners, 0, endCorners, 0, 8);
        endCropRect.set(overlayView.getCropWindowRect());
        matrix.getValues(endMatrix);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Each edge moves linearly. Example: a left edge going from 10 to 30 is 20 at
        // interpolatedTime 0.5.
        currentCropRect.left = startCropRect.left + ((endCropRect.left - startCropRect.left) * interpolatedTime);
        currentCropRect.top = startCropRect.top + ((endCropRect.top - startCropRect.top) * interpolatedTime);
        currentCropRect.right = startCropRect.right + ((endCropRect.right - startCropRect.right) * interpolatedTime);
        currentCropRect.bottom = startCropRect.bottom + ((endCropRect.bottom - startCropRect.bottom) * interpolatedTime);
        overlayView.setCropWindowRect(currentCropRect);

        for (int i = 0; i < currentCorners.length; i++) {
            currentCorners[i] = startCorners[i] + ((endCorners[i] - startCorners[i]) * interpolatedTime);
        }
        overlayView.setBounds(currentCorners, imageView.getWidth(), imageView.getHeight());

        // Each of the nine matrix values is blended separately, with the same linear formula used
        // for the corners.
        for (int i = 0; i < currentMatrix.length; i++) {
            currentMatrix[i] = startMatrix[i] + ((endMatrix[i] - startMatrix[i]) * interpolatedTime);
        }
        // The matrix is written back through setImageMatrix so the ImageView applies the new
        // values.
        Matrix imageMatrix = imageView.getImageMatrix();
        imageMatrix.setValues(currentMatrix);
        imageView.setImageMatrix(imageMatrix);

        imageView.invalidate();
        overlayView.invalidate();
    }

    /**
     * reset() clears the Animation's earlier run so the same instance can be started again. After
     * that, the overlay and matrix are captured as they are now.
     */
    public void setStartState(float[] corners, Matrix matrix) {
        reset();
        System.arraycopy(corners, 0, startCorners, 0, 8);
        startCropRect.set(overlayView.getCropWindowRect());
        matrix.getValues(startMatrix);
    }
}
