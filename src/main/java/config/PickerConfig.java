/*
 * Holds the picker's settings as plain fields, with defaults of multiple choice, at most 9 items,
 * 4 columns, image types only, preview on and camera off. Most getters return the field as set.
 * getMaxCount instead applies the selection mode, and setMimeTypes stores a copy.
 */
package config;

import com.ypx.imagepicker.bean.MimeType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * How a picture grid picks: single or multiple choice, the most it may choose, its columns, the
 * accepted types, and whether a tap opens the preview.
 */
public class PickerConfig implements Serializable {
    public static final int SELECT_MODE_SINGLE = 0;
    public static final int SELECT_MODE_MULTI = 1;

    private int selectMode = SELECT_MODE_MULTI;
    private boolean showCamera;
    private int maxCount = 9;
    private int columnCount = 4;
    /**
     * A copy, so changes to it never touch the set that MimeType.ofImage returned.
     */
    private Set<MimeType> mimeTypes = new HashSet<>(MimeType.ofImage());
    private boolean preview = true;

    public PickerConfig() {
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getMaxCount() {
        // Single mode reports 1 whatever setMaxCount stored; the stored value comes back once the
        // mode is switched to multi.
        return selectMode == SELECT_MODE_SINGLE ? 1 : maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public Set<MimeType> getMimeTypes() {
        // Returns the internal set itself, so changes made through it alter the config.
        return mimeTypes;
    }

    public void setMimeTypes(Set<MimeType> mimeTypes) {
        // Copied, so later changes to the caller's set don't reach the config; a null argument
        // throws NullPointerException from the HashSet constructor.
        this.mimeTypes = new HashSet<>(mimeTypes);
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
