package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ypx.imagepicker.bean.ImageItem;

import app.imageedit.ImagePickerCallback;
import config.PickerConfig;

/**
 * One cell of a picture grid: the thumbnail and its check mark.
 */
public abstract class PickerItemView extends FrameLayout {

    public PickerItemView(Context context) {
        super(context);
    }

    /** The picture's view. */
    public abstract ImageView getImageView();

    /** The view whose click toggles the choice. */
    public abstract View getCheckBoxView();

    /** Shows the picture (the callback loads it). */
    public abstract void initItem(ImageItem item, ImagePickerCallback presenter, PickerConfig config);

    /**
     * Shows the item as choosable.
     *
     * @param selectIndex its place in the choice (0 = first), or -1 when not chosen
     */
    public abstract void enableItem(ImageItem item, boolean isChecked, int selectIndex);

    /** Shows the item as not choosable, for a PickerTips code. */
    public abstract void disableItem(ImageItem item, int disableCode);
}
