package app.imageedit;

import android.net.Uri;

/**
 * Outcome of ImageShareHelper.shareBitmap.
 */
public interface ShareListener {
    /** The image was written and offered for sharing (or copied) under this content URI. */
    void onShared(Uri uri);

    void onShareFailed(Exception e);
}
