/*
 * Static pass-throughs: scanning goes to MediaScanHelper, and saving and sharing go to
 * ImageShareHelper, with the arguments unchanged.
 */
package app.imageedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public abstract class ImageExportUtils {
    public static void scanFiles(Context context, File... files) {
        MediaScanHelper.scanFiles(context, files);
    }

    public static void saveBitmap(Bitmap bitmap) {
        ImageShareHelper.saveBitmap(bitmap);
    }

    public static void shareBitmap(Activity activity, String currentPath, Bitmap outputBitmap, boolean copyToClipboard, ShareListener shareListener) {
        ImageShareHelper.shareBitmap(activity, currentPath, outputBitmap, copyToClipboard, shareListener);
    }
}
