/*
 * Glide target for a picked background image. CutPhotoTask loads the chosen file into it, and the
 * ready drawable becomes the background of the puzzle view in the activity reached through
 * task.callback.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class CutPhotoTarget extends CustomTarget {
    public final CutPhotoTask task;

    public CutPhotoTarget(CutPhotoTask task) {
        this.task = task;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The target is a raw CustomTarget, so the resource arrives as Object and is cast to
        // Drawable here.
        applyBackgroundImage((Drawable) resource, transition);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    public void applyBackgroundImage(Drawable resource, Transition transition) {
        // A zero piece padding is raised to 10 before the background is set, and any other padding
        // is kept.
        PuzzleActivity.getPuzzleView(this.task.callback.activity).setPiecePadding(PuzzleActivity.getPuzzleView(this.task.callback.activity).getPiecePadding() == 0.0f ? 10.0f : PuzzleActivity.getPuzzleView(this.task.callback.activity).getPiecePadding());
        PuzzleActivity.getPuzzleView(this.task.callback.activity).setBackground(resource); // 修改拼图背景拼图(颜色或图片)
    }
}
