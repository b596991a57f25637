package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ypx.imagepicker.bean.ImageItem;

/**
 * The bottom bar of the picture preview: whether the picture shown is chosen.
 */
public abstract class PreviewControllerView extends FrameLayout {

    public PreviewControllerView(Context context) {
        super(context);
    }

    /** The view whose click toggles the choice of the picture shown. */
    public abstract View getCanClickToSelectView();

    /**
     * Called when another picture is shown.
     *
     * @param selectIndex its place in the choice (0 = first), or -1 when not chosen
     */
    public abstract void onPageSelected(ImageItem item, int position, int total, int selectIndex);
}
