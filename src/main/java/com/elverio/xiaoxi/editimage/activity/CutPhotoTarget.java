package com.elverio.xiaoxi.editimage.activity;

import android.graphics.drawable.Drawable;

import j3.c_2;

public class CutPhotoTarget extends c_2 {
    public final CutPhotoTask task;

    public CutPhotoTarget(CutPhotoTask task) {
        this.task = task;
    }

    @Override
    public void c(Drawable errorDrawable) {
        super.c(errorDrawable);
    }

    @Override
    public void e(Object resource, k3.b_2 transition) {
        applyBackgroundImage((Drawable) resource, transition);
    }

    @Override
    public void j(Drawable placeholder) {

    }

    public void applyBackgroundImage(Drawable resource, k3.b_2 transition) {
        // A zero padding becomes 10 so the background image shows between pieces. A nonzero
        // padding is kept.
        PuzzleActivity.getPuzzleView(this.task.callback.activity).setPiecePadding(PuzzleActivity.getPuzzleView(this.task.callback.activity).getPiecePadding() == 0.0f ? 10.0f : PuzzleActivity.getPuzzleView(this.task.callback.activity).getPiecePadding());
        PuzzleActivity.getPuzzleView(this.task.callback.activity).setBackground(resource); // 修改拼图背景拼图(颜色或图片)
    }
}
