package com.elverio.xiaoxi.editimage.fragment;

import com.bumptech.glide.b_2;
import com.bumptech.glide.h_2;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import t2.d_2;

/**
 * Only the first selected item is used, and its path is written into the holder shared with
 * openGallery3.
 */
public class ImageLoadRunnable implements Runnable {
    public final GalleryResultListener galleryListener;
    public final ArrayList list;
    public final String[] pathHolder;

    public ImageLoadRunnable(GalleryResultListener galleryListener, ArrayList list, String[] pathHolder) {
        this.galleryListener = galleryListener;
        this.list = list;
        this.pathHolder = pathHolder;
    }

    @Override
    public void run() {
        // The cropped file is preferred when the item was cut; otherwise the original path is
        // used.
        if (((LocalMedia) list.get(0)).isCut()) {
            pathHolder[0] = ((LocalMedia) list.get(0)).getCutPath();
        } else {
            pathHolder[0] = ((LocalMedia) list.get(0)).getPath();
        }
        ((h_2) ((h_2) ((h_2) b_2.v(galleryListener.fragment.editActivity)
            .w(pathHolder[0])
            .g0(true))
            .g(d_2.b))
            .d())
            .x0(new BackgroundDrawableTarget(this));
    }
}
