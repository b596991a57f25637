package com.elverio.xiaoxi.editimage.fragment;

import android.graphics.drawable.Drawable;

import j3.c_2;

import k3.b_2;

/**
 * Glide target for a gallery image: applies the default padding and then sets the image as the
 * background of the fragment's backgroundView.
 */
public class BackgroundDrawableTarget extends c_2 {
    public final ImageLoadRunnable imageLoadRunnable;

    public BackgroundDrawableTarget(ImageLoadRunnable imageLoadRunnable) {
        this.imageLoadRunnable = imageLoadRunnable;
    }

    @Override
    public void c(Drawable errorDrawable) {
        super.c(errorDrawable);
    }

    @Override
    public void j(Drawable placeholder) {

    }

    @Override
    public void e(Object resource, b_2 transition) {
        applyLoadedDrawable((Drawable) resource, transition);
    }

    public void applyLoadedDrawable(Drawable resource, b_2 transition) {
        // A padding of 0 becomes 10; a non-zero padding is kept.
        imageLoadRunnable.galleryListener.fragment.editor.backgroundView.setPiecePadding(
            imageLoadRunnable.galleryListener.fragment.editor.backgroundView.getPiecePadding() == 0
                ? 10
                : imageLoadRunnable.galleryListener.fragment.editor.backgroundView.getPiecePadding());
        imageLoadRunnable.galleryListener.fragment.editor.backgroundView.setBackground(
            resource
        );
    }
}
