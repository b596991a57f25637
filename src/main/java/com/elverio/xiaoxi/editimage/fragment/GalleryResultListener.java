/*
 * Receives the picker's result and moves it to the canvas. onResult starts a worker thread that
 * hops straight back to the UI thread, which then posts an ImageLoadRunnable on the background
 * view. The path holder from openGallery is passed along unchanged, and cancelling does nothing.
 */
package com.elverio.xiaoxi.editimage.fragment;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

public class GalleryResultListener implements OnResultCallbackListener {
    public final AddBackgroundFragment fragment;
    public final String[] pathHolder;

    public GalleryResultListener(AddBackgroundFragment fragment, String[] pathHolder) {
        this.fragment = fragment;
        this.pathHolder = pathHolder;
    }

    private void loadSelectedImage(ArrayList list, String[] pathHolder) {
        fragment.editor.backgroundView.post(new ImageLoadRunnable(this, list, pathHolder));
    }

    private void dispatchSelection(ArrayList list, String[] pathHolder) {
        fragment.editActivity.runOnUiThread(() -> loadSelectedImage(list, pathHolder));
    }

    @Override
    public void onResult(ArrayList list) {
        new Thread(() -> dispatchSelection(list, pathHolder)).start();
    }

    @Override
    public void onCancel() {
    }
}
