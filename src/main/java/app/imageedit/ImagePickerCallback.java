/*
 * Contract through which an image picker screen hands item selection, image display, limit
 * handling, confirmation, UI configuration and messages to the host app. It extends Serializable,
 * so an implementation must hold only serializable state if it is to be serialized.
 */
package app.imageedit;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adapter.ImageGridAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import app.editor.widgets.PaintConfig;
import config.PickerConfig;
import callback.PickerScreen;

import java.io.Serializable;
import java.util.ArrayList;

public interface ImagePickerCallback extends Serializable {
    /**
     * Gets the current selection, the full image list and the grid adapter together.
     * checkBoxClicked tells a checkbox tap apart from a tap on the image itself.
     */
    boolean onItemSelected(Activity activity, ImageItem item, ArrayList<ImageItem> selectedList, ArrayList<ImageItem> allImages, PickerConfig config, ImageGridAdapter adapter, boolean checkBoxClicked, PickerScreen screen);

    void displayImage(View view, ImageItem item, int width, boolean thumbnail);

    void onLimitReached(Context context, int limit);

    boolean onConfirm(Activity activity, ArrayList<ImageItem> selectedList, PickerConfig config);

    PaintConfig createUiConfig(Context context);

    void showMessage(Context context, String message);
}
