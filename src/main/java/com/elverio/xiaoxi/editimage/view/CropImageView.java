package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The editor layout's crop_panel: the same crop view as CropPictureView (crop_panel2), which the
 * crop tool drives.
 */
public class CropImageView extends CropPictureView {
    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
