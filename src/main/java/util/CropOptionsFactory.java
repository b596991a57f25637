package util;

import android.graphics.Color;

import com.yalantis.ucrop.UCrop;

/**
 * The one crop-options builder for every picker crop (stickers, filters' second image,
 * background photo, puzzle piece). A positive width and height fix the crop window to that aspect
 * ratio; anything else (e.g. -1, -1) leaves the window free. The crop is saved at full quality
 * and shown with a black bar, white frame and grid and a green confirm control.
 */
public class CropOptionsFactory {

    private CropOptionsFactory() {
    }

    public static UCrop.Options create(int width, int height) {
        UCrop.Options options = new UCrop.Options();
        if (width > 0 && height > 0) {
            options.withAspectRatio(width, height);
        }
        options.setCompressionQuality(100);
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        options.setActiveControlsWidgetColor(Color.parseColor("#33C710"));
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setCropGridColor(Color.parseColor("#ffffff"));
        options.setCropFrameColor(Color.parseColor("#ffffff"));
        return options;
    }
}
