package tips;

import android.content.Context;

import app.imageedit.ImagePickerCallback;
import config.PickerConfig;

/**
 * Texts for the reasons a grid item cannot be chosen (the codes ImageGridAdapter reports).
 */
public final class PickerTips {
    /** The item can be chosen. */
    public static final int CODE_NONE = 0;
    /** The most pictures are chosen already. */
    public static final int CODE_OVER_MAX_COUNT = 2;

    private PickerTips() {
    }

    /**
     * The message for a code. Over the maximum, the callback shows its own notice and the message
     * is empty.
     */
    public static String getMessage(Context context, int code, ImagePickerCallback callback, PickerConfig config) {
        switch (code) {
            case CODE_OVER_MAX_COUNT:
                if (callback != null) {
                    callback.onLimitReached(context, config == null ? 0 : config.getMaxCount());
                }
                return "";
            default:
                return "";
        }
    }
}
