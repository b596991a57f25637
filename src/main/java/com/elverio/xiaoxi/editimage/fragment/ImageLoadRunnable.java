/*
 * Runs on the UI thread after a gallery pick and loads the chosen image as the canvas background.
 */
package com.elverio.xiaoxi.editimage.fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * Only the first selected item is used, and its path is written into the holder shared with
 * openGallery.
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
        // Uses the cropped file when the item was cut and its original path otherwise; the list
        // must hold at least one item.
        if (((LocalMedia) list.get(0)).isCut()) {
            pathHolder[0] = ((LocalMedia) list.get(0)).getCutPath();
        } else {
            pathHolder[0] = ((LocalMedia) list.get(0)).getPath();
        }
        // Loads without memory or disk caching and scales the image to fit inside the target,
        // after which BackgroundDrawableTarget sets it as the background.
        Glide.with(galleryListener.fragment.editActivity)
            .load(pathHolder[0])
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .centerInside()
            .into(new BackgroundDrawableTarget(this));
    }
}
