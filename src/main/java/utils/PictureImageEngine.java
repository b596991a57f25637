/*
 * Implements PictureSelector's ImageEngine with Glide, each method bound to the given context.
 * Every method first checks ContextAliveUtils.isContextAlive and returns doing nothing when it
 * fails. The one instance is made lazily through a holder class on the first getInstance call.
 * Grid and album loads use fixed small sizes and the library's placeholder, while preview loads
 * are unbounded or bounded by the caller.
 */
package utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;

import app.imageedit.ContextAliveUtils;

/**
 * The Glide image loader for every PictureSelector picker of the app (one shared instance).
 * Requests for a finishing or destroyed activity are dropped, since Glide refuses them.
 */
public final class PictureImageEngine implements ImageEngine {

    private PictureImageEngine() {
    }

    /**
     * The JVM initialises Holder only when getInstance first touches it, giving lazy, thread-safe
     * creation without locking.
     */
    private static final class Holder {
        private static final PictureImageEngine INSTANCE = new PictureImageEngine();
    }

    public static PictureImageEngine getInstance() {
        return Holder.INSTANCE;
    }

    /** Preview image. */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ContextAliveUtils.isContextAlive(context)) {
            return;
        }
        // With no override, Glide sizes the request to the ImageView's laid-out dimensions.
        Glide.with(context).load(url).into(imageView);
    }

    /** Preview image bounded to maxWidth x maxHeight. */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ContextAliveUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    /** Album (folder) cover: a small rounded thumbnail. */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ContextAliveUtils.isContextAlive(context)) {
            return;
        }
        // asBitmap decodes a still image, so an animated file shows as one frame. sizeMultiplier
        // 0.5 halves the 180x180 override to 90x90, and then CenterCrop fills and RoundedCorners
        // rounds by 8 pixels.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /** Grid thumbnail. */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ContextAliveUtils.isContextAlive(context)) {
            return;
        }
        // A 200x200 decode with centerCrop fills a square grid cell, and the placeholder shows
        // until the thumbnail arrives.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ContextAliveUtils.isContextAlive(context)) {
            return;
        }
        // Pauses the requests tracked by Glide's RequestManager for this context until
        // resumeRequests is called for it.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ContextAliveUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }
}
