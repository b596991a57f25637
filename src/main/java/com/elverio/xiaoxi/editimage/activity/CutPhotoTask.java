/*
 * Runnable that PhotoSelectCallback posts to the puzzle view once a background photo is picked. It
 * uses the first item's crop output if the item was cropped, otherwise its original path. It
 * stores that path in the caller's shared outputPaths[0] and has Glide load it into a
 * CutPhotoTarget.
 */
package com.elverio.xiaoxi.editimage.activity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CutPhotoTask implements Runnable {
    public final PhotoSelectCallback callback;
    public final ArrayList list;
    public final String[] outputPaths;

    public CutPhotoTask(PhotoSelectCallback callback, ArrayList result, String[] outputPaths) {
        this.callback = callback;
        this.list = result;
        this.outputPaths = outputPaths;
    }

    @Override
    public void run() {
        if (((LocalMedia) this.list.get(0)).isCut()) {
            this.outputPaths[0] = ((LocalMedia) this.list.get(0)).getCutPath();
        } else {
            this.outputPaths[0] = ((LocalMedia) this.list.get(0)).getPath();
        }
        // Memory and disk caching are both skipped, so each pick is read from the file again, and
        // centerCrop fills the target.
        Glide.with(this.callback.activity)
                .load(this.outputPaths[0])
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(new CutPhotoTarget(this));
    }
}
