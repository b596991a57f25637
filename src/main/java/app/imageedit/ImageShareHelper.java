package app.imageedit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap to the pictures folder, or shares it from the cache through the app's
 * FileProvider.
 */
public abstract class ImageShareHelper {

    /** Writes the bitmap as a JPEG into Pictures/xiaoxi and has it scanned. Returns the file or null. */
    public static File saveBitmap(Bitmap bitmap) {
        File file = StorageUtils.createImageFile();
        if (bitmap == null || file == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        MediaScanHelper.scanFiles(XiaoBeautify.getContext(), file);
        return file;
    }

    /**
     * Writes the bitmap to cache/seagull under the name of currentPath (PNG when that name ends in
     * .png, else JPEG), then copies its content URI to the clipboard or opens the share chooser.
     */
    public static void shareBitmap(Activity activity, String currentPath, Bitmap bitmap,
            boolean copyToClipboard, ShareListener listener) {
        try {
            File dir = new File(activity.getCacheDir(), "seagull");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            String name = currentPath == null ? DateUtils.getDate() + ".jpg" : new File(currentPath).getName();
            boolean png = name.endsWith(".png");
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            }
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".authority", file);
            if (copyToClipboard) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newUri(activity.getContentResolver(), name, uri));
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(png ? "image/png" : "image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, null));
            }
            if (listener != null) {
                listener.onShared(uri);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onShareFailed(e);
            }
        }
    }
}
