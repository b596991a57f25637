/*
 * Converts the given files to absolute paths and submits them all to MediaScannerConnection in one
 * request, without waiting for the scan to finish.
 */
package app.imageedit;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands image files to the media scanner so that galleries list them.
 */
public abstract class MediaScanHelper {

    public static void scanFiles(Context context, File... files) {
        if (context == null || files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // No MIME types or listener are passed, so types are inferred from the file extensions.
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }
}
