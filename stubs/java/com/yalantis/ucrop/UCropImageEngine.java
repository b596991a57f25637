// Stand-in for uCrop (the PictureSelector fork io.github.lucksiege:ucrop, not served): the image engine interface its callers implement.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads pictures for the crop screen. UCropActivity asks the engine for the preview bitmap of the
 * source (capped at the given size); the engine answers through the listener, with null on
 * failure.
 */
public interface UCropImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
