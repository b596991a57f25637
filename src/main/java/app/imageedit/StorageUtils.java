/*
 * Chooses where saved images go. The target is a fixed subfolder of the public pictures directory,
 * created when needed, with the external storage root as fallback. New JPEG names are built from
 * the current date and a random number. Also builds android.resource URIs from resource ids.
 */
package app.imageedit;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;
import java.util.Random;

public abstract class StorageUtils {
    public static File getPicturesDirectory() {
        File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Falls back to the external storage root when the pictures directory is unavailable
        if (null == picturesDirectory) {
            return Environment.getExternalStorageDirectory();
        }

        File file = new File(picturesDirectory, "xiaoxi");

        if (file.isDirectory()) {
            return file;
        } else if (file.isFile()) {
            // A plain file with the folder's name is deleted so that mkdirs can create the
            // directory.
            file.delete();
        }

        if (file.mkdirs()) {
            return file;
        }

        return Environment.getExternalStorageDirectory();
    }

    public static File createImageFile() {
        String date = DateUtils.getDate();
        String name = date.replaceAll("-", "_");
        // Hyphens in the date become underscores, and a random 0–999 suffix separates files. The
        // same date string and number map to the same name.
        int randomInt = new Random().nextInt(1000);

        return getFileInDirectory(name + "_" + randomInt + ".jpg");
    }
    public static File getFileInDirectory(String filename) {
        File directory = getPicturesDirectory();
        // Returns null when the chosen directory does not exist, so callers must check.
        if (directory != null && directory.exists()) {
            return new File(directory, filename);
        }
        return null;
    }

    /**
     * 根据图片id 获取资源Uri路径
     */
    public static String getResourceUri(int resourceId, Context context) {
        Resources resources = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resourceId) + "/" +
                resources.getResourceTypeName(resourceId) + "/" +
                resources.getResourceEntryName(resourceId);
    }
}
