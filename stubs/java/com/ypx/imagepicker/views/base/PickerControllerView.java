// Stand-in for ypx YImagePicker (com.ypx.imagepicker), which is not served: only the members this app uses.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * A picker's title bar (or bottom bar): shows a title and the selection count, and offers a view
 * whose click completes the pick.
 */
public abstract class PickerControllerView extends FrameLayout {

    public PickerControllerView(Context context) {
        super(context);
    }

    /** Height in pixels the bar takes. */
    public abstract int getViewHeight();

    /** The view whose click goes back. */
    public abstract View getCanClickToBackView();

    /** The view whose click completes the pick. */
    public abstract View getCanClickToCompleteView();

    public abstract void setTitle(String title);

    /** Called whenever the selection changes. */
    public abstract void onSelectedChanged(ArrayList<ImageItem> selectedList, int maxCount);
}
