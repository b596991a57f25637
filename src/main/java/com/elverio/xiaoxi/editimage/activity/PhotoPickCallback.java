/*
 * Picker result listener for replacing a puzzle piece. onResult starts a thread that decodes the
 * first picked item through the activity's loadBitmap, from both its file path and its Uri, and
 * stores the result as puzzleBitmap. It then returns to the UI thread and posts a ShowPhotoTask to
 * the puzzle view, which puts that bitmap into the selected piece. Cancelling does nothing.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.util.ArrayList;

public class PhotoPickCallback implements OnResultCallbackListener {
    public final PuzzleActivity activity;

    public PhotoPickCallback(PuzzleActivity activity) {
        this.activity = activity;
    }

    private void showPhoto() {
        PuzzleActivity.getPuzzleView(activity).post(new ShowPhotoTask(this));
    }

    private void decodeSelectedPhoto(ArrayList result) {
        PuzzleActivity.setPuzzleBitmap(activity,
                PuzzleActivity.decodeBitmap(activity,
                        PictureFileUtils.getPath(activity,
                                Uri.parse(((LocalMedia) result.get(0)).getPath())),
                        Uri.parse(((LocalMedia) result.get(0)).getPath())));
        // The hop back to the UI thread comes after setPuzzleBitmap, so ShowPhotoTask reads the
        // new bitmap.
        activity.runOnUiThread(() -> showPhoto());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(ArrayList result) {
        new Thread(() -> decodeSelectedPhoto(result)).start();
    }
}
