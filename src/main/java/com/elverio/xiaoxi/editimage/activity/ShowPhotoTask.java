/*
 * Runnable that PhotoPickCallback posts to the puzzle view after its worker thread has stored
 * puzzleBitmap, so the piece swap happens on the UI thread.
 */
package com.elverio.xiaoxi.editimage.activity;

public class ShowPhotoTask implements Runnable {
    public final PhotoPickCallback callback;

    public ShowPhotoTask(PhotoPickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        //用解码好的位图替换选中的拼图块。
        PuzzleActivity.getPuzzleView(callback.activity).replace(PuzzleActivity.getPuzzleBitmap(callback.activity));
    }
}
