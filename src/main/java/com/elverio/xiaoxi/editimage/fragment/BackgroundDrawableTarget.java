/*
 * Glide target that installs a loaded gallery image as the canvas background, reaching the
 * fragment through the runnable and its listener. Failure defers to the base class, and clearing
 * does nothing.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BackgroundDrawableTarget extends CustomTarget {
    public final ImageLoadRunnable imageLoadRunnable;

    public BackgroundDrawableTarget(ImageLoadRunnable imageLoadRunnable) {
        this.imageLoadRunnable = imageLoadRunnable;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        applyLoadedDrawable((Drawable) resource, transition);
    }

    /**
     * Keeps the existing piece padding, or sets 10 when it is zero, before the background is set,
     * the same as the texture path in the fragment.
     */
    public void applyLoadedDrawable(Drawable resource, Transition transition) {
        imageLoadRunnable.galleryListener.fragment.editor.backgroundView.setPiecePadding(
            imageLoadRunnable.galleryListener.fragment.editor.backgroundView.getPiecePadding() == 0
                ? 10
                : imageLoadRunnable.galleryListener.fragment.editor.backgroundView.getPiecePadding());
        imageLoadRunnable.galleryListener.fragment.editor.backgroundView.setBackground(
            resource
        );
    }
}
