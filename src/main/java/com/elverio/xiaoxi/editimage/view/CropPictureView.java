package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The crop tool's view: Android-Image-Cropper's CropImageView (com.canhub.cropper, which cannot be
 * subclassed) inside a FrameLayout, with the cropper API the crop tool calls. Crop rects are in
 * image pixels.
 */
public class CropPictureView extends FrameLayout {
    /** The crop window's shape; OVAL output is made round with CropImage.toOvalBitmap. */
    public enum CropShape {
        RECTANGLE, OVAL
    }

    /** When the 3x3 grid inside the crop window is drawn. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private final com.canhub.cropper.CropImageView cropper;

    public CropPictureView(Context context) {
        this(context, null);
    }

    public CropPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropper = new com.canhub.cropper.CropImageView(context, null);
        cropper.setAutoZoomEnabled(true);
        cropper.setShowProgressBar(false);
        addView(cropper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        cropper.setImageBitmap(bitmap);
    }

    /** The part of the image inside the crop window, turned and mirrored as shown. */
    public Bitmap getCroppedImage() {
        return cropper.getCroppedImage();
    }

    public CropShape getCropShape() {
        return cropper.getCropShape() == com.canhub.cropper.CropImageView.CropShape.OVAL
                ? CropShape.OVAL : CropShape.RECTANGLE;
    }

    public void setCropShape(CropShape cropShape) {
        cropper.setCropShape(cropShape == CropShape.OVAL
                ? com.canhub.cropper.CropImageView.CropShape.OVAL
                : com.canhub.cropper.CropImageView.CropShape.RECTANGLE);
    }

    public void setGuidelines(Guidelines guidelines) {
        cropper.setGuidelines(com.canhub.cropper.CropImageView.Guidelines.valueOf(guidelines.name()));
    }

    public boolean isFlippedHorizontally() {
        return cropper.isFlippedHorizontally();
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        cropper.setFlippedHorizontally(flippedHorizontally);
    }

    public boolean isFlippedVertically() {
        return cropper.isFlippedVertically();
    }

    public void setFlippedVertically(boolean flippedVertically) {
        cropper.setFlippedVertically(flippedVertically);
    }

    /** Fixes the crop window to ratioX:ratioY (and turns the fixed ratio on). */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        cropper.setAspectRatio(aspectRatioX, aspectRatioY);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        cropper.setFixedAspectRatio(fixAspectRatio);
    }

    /** Places the crop window on this rect of the image (image pixels). */
    public void setCropRect(Rect rect) {
        cropper.setCropRect(rect);
    }

    /** The whole image, in image pixels. */
    public Rect getWholeImageRect() {
        return cropper.getWholeImageRect();
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        cropper.setMultiTouchEnabled(multiTouchEnabled);
    }

    public void setMaxZoom(int maxZoom) {
        cropper.setMaxZoom(maxZoom);
    }

    /** Turns the image (and the crop window with it) to the given angle in degrees. */
    public void setRotatedDegrees(int degrees) {
        cropper.setRotatedDegrees(degrees);
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        cropper.setShowCropOverlay(showCropOverlay);
    }
}
