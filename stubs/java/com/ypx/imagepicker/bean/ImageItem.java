// Stand-in for ypx YImagePicker (com.ypx.imagepicker), which is not served: only the members this app uses.
package com.ypx.imagepicker.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * One picture of a picker list: its file path (or content uri), size and type.
 */
public class ImageItem implements Serializable {
    public long id;
    public int width;
    public int height;
    public long time;
    public String mimeType;
    /** File path of the picture. */
    public String path;
    /** Whether the picture is used as it is (not cropped or edited). */
    public boolean isOriginalImage = true;
    private String uriPath;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }

    /**
     * The content uri of the picture, or null when only a file path is known.
     */
    public Uri getUri() {
        if (!TextUtils.isEmpty(uriPath)) {
            return Uri.parse(uriPath);
        }
        if (path != null && path.startsWith("content://")) {
            return Uri.parse(path);
        }
        return null;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    /**
     * A picture much taller or wider than the screen (three times its other side or more).
     */
    public boolean isLongImage() {
        if (width <= 0 || height <= 0) {
            return false;
        }
        return height >= width * 3 || width >= height * 3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        return path != null && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
