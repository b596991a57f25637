/*
 * Picker result listener for the image background. Like PhotoPickCallback, it decodes the first
 * picked item on a new thread into the activity's puzzleBitmap. It then goes back to the UI thread
 * and posts a CutPhotoTask to the puzzle view, which reloads the picked file through Glide and
 * sets it as the background.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.util.ArrayList;

public class PhotoSelectCallback implements OnResultCallbackListener {
    public final PuzzleActivity activity;
    /**
     * Holder array from the activity, passed through to CutPhotoTask, which writes the chosen path
     * into its first slot.
     */
    public final String[] outputPaths;

    public PhotoSelectCallback(PuzzleActivity activity, String[] outputPaths) {
        this.activity = activity;
        this.outputPaths = outputPaths;
    }

    private void postLoadPhoto(ArrayList result, String[] outputPaths) {
        PuzzleActivity.getPuzzleView(activity)
                .post(new CutPhotoTask(this, result, outputPaths));
    }

    private void decodeSelectedPhoto(ArrayList result, String[] outputPaths) {
        PuzzleActivity.setPuzzleBitmap(activity,
                PuzzleActivity.decodeBitmap(activity,
                PictureFileUtils.getPath(activity,
                Uri.parse(((LocalMedia) result.get(0)).getPath())), Uri.parse(((LocalMedia) result.get(0)).getPath())));
        activity.runOnUiThread(() -> postLoadPhoto(result, outputPaths));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(ArrayList result) {
        new Thread(() -> decodeSelectedPhoto(result, outputPaths)).start();
    }
}
