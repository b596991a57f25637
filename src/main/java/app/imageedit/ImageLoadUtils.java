package app.imageedit;

import android.widget.ImageView;

import com.ypx.imagepicker.bean.ImageItem;

import prefs.PreferenceUtils;

public abstract class ImageLoadUtils {
    public static void loadImage(boolean content, ImageView imageView, ImagePickerCallback callback, ImageItem data) {
        if (callback != null) {

            // Content mode or the high-quality preference always passes false as the last
            // argument. Otherwise the item's isLongImage() decides it.
            if (content || PreferenceUtils.isHighQuality()) {
                callback.displayImage(imageView, data, imageView.getWidth(), false);
            } else {
                callback.displayImage(imageView, data, imageView.getWidth(), data.isLongImage());
            }


        }
    }
}
