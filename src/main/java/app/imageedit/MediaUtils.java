/*
 * File helpers for saved images. One registers an existing image path with the media store. Two
 * write a bitmap into the cache or a given directory and ask the media scanner to index it. Two
 * return the text after the last dot of a path.
 */
package app.imageedit;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class MediaUtils {

    public static void insertImageIntoMediaStore(Context context, String path) {

        // Nothing is inserted for an empty path or a null context. The file must also exist and be
        // non-empty.
        if(TextUtils.isEmpty(path) || context == null) return;

        File file = new File(path);
        if (file.exists() && file.length() != 0) {
            ContentValues values = new ContentValues(2);
            String fileExtension = getFileExtension(path);
            // The MIME type comes from the extension, so "a.png" gives "image/png" and a path
            // without one gives "image/jpeg". Case is kept, so "A.PNG" gives "image/PNG".
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (TextUtils.isEmpty(fileExtension) ? "jpeg" : fileExtension));
            values.put(MediaStore.MediaColumns.DATA, path);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    public static Boolean saveBitmapToCache(Context context, Bitmap bitmap, String filename) {
        // Files go into a fixed subfolder of the app cache directory. mkdir creates only that one
        // level, and if it fails the stream constructor throws, which returns false.
        File appDir = new File(context.getCacheDir(), "seagull");

        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, filename);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Only a name ending in lowercase ".png" is written as PNG. Every other name,
            // including ".PNG", is written as JPEG, and both use quality 100.
            bitmap.compress(filename.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The scanner is told only after the stream is flushed and closed, so it indexes the
            // finished file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getFileExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            // The dot is excluded, so "b.jpg" gives "jpg", while "img." or a name without a dot
            // gives "". The search runs over the whole path, so "dir.v2/file" gives "v2/file".
            if (i > -1 && i < fileName.length() - 1) {
                return fileName.substring(i + 1);
            }
        }
        return "";
    }

    public static String getFileSuffix(String filePath) {
        String suffix = "";
        if (TextUtils.isEmpty(filePath)) {
            return suffix;
        } else {
            // Unlike getFileExtension, the dot is kept: "b.jpg" gives ".jpg" and "img." gives ".".
            int i = filePath.lastIndexOf('.');
            if (i != -1) {
                suffix = filePath.substring(i);
            }
            return suffix;
        }
    }

    public static Boolean saveBitmapToDirectory(Context context, Bitmap bitmap, String filename, File directory) {
        // mkdirs also creates missing parents (e.g. Pictures on a fresh storage).
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Uses the same format rule, quality and scanner broadcast as saveBitmapToCache; only the
        // target directory differs.
        File file = new File(directory, filename);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(filename.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
