/*
 * Lets the user preview skin smoothing and whitening on the editor's main bitmap, then either
 * commit or discard the result. Releasing either seek bar runs applySmoothing. That starts a
 * SmoothTask, which processes a copy of the main bitmap off the UI thread and shows it in
 * imageViewTouch; the preview is held only through bitmapRef. applyAndReset commits that preview
 * when a level is nonzero. resetSettings, also run by the back button, restores the main bitmap
 * and returns the editor to its first page.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverio.xiaoxi.BaseActivity;
import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.fliter.PhotoProcessing;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.lang.ref.WeakReference;

public class BeautyFragment extends EditBaseFragment implements OnSeekChangeListener {

    /** 磨皮与美白滑块 */
    public IndicatorSeekBar smoothSeekBar,whiteSkinSeekBar;
    /**
     * These are the levels last read from the seek bars by applySmoothing. applyAndReset commits
     * only when at least one of them is nonzero, and resetSettings puts both back to 0.
     */
    public int smoothProgress = 0, whiteSkinProgress = 0;
    public SmoothTask smoothTask;
    /**
     * Holds the preview from the last finished SmoothTask weakly, so applyAndReset checks both the
     * reference and its referent before committing.
     */
    public WeakReference<Bitmap> bitmapRef;
    public View backButton,rootView;

    public static BeautyFragment newInstance() {
        BeautyFragment fragment = new BeautyFragment();
        return fragment;
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // Both seek bars share this listener, so letting go of either one reprocesses the image
        // with the current values of both.
        applySmoothing();
    }

    @Override
    public void onSeeking(SeekParams seekParams) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rootView is set only in onCreateView, which runs before this callback, so these lookups
        // depend on that order.
        backButton =  rootView.findViewById(R.id.back_to_main);
        backButton.setOnClickListener(new BackClickListener());
        smoothSeekBar.setOnSeekChangeListener(this);
        whiteSkinSeekBar.setOnSeekChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.fragment_edit_image_beauty, null);
        smoothSeekBar = rootView.findViewById(R.id.smooth_value_bar);
        whiteSkinSeekBar = rootView.findViewById(R.id.white_skin_value_bar);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running task when the fragment goes away; after cancel(true) the task's
        // onPostExecute is not called, so no preview is set on the editor.
        if (smoothTask != null && !smoothTask.isCancelled())
            smoothTask.cancel(true);
    }

    public final class SmoothTask extends AsyncTask<Integer, Integer, Bitmap> {
        public Dialog progressDialog;
        public Bitmap resultBitmap;
        public final float smoothLevel,whiteSkinLevel;

        /**
         * The levels are the raw seek bar progress values, widened from int to float.
         */
        public SmoothTask(float smoothLevel,float whiteSkinLevel) {
            this.smoothLevel = smoothLevel;
            this.whiteSkinLevel = whiteSkinLevel;
        }

        @Override
        public Bitmap doInBackground(Integer... params) {
            // Processing works on a mutable ARGB_8888 copy, which handleSmoothAndWhiteSkin edits
            // in place. The main bitmap itself is only read.
            resultBitmap =  Bitmap.createBitmap(editActivity.getMainBitmap().copy(
                            Bitmap.Config.ARGB_8888, true));
            PhotoProcessing.handleSmoothAndWhiteSkin(resultBitmap,smoothLevel, whiteSkinLevel);
            return resultBitmap;
        }

        @Override
        public void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
            // Each cancel path closes the dialog opened in onPreExecute, because onPostExecute is
            // skipped once the task is cancelled.
            progressDialog.dismiss();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = BaseActivity.createProgressDialogById(getActivity(), R.string.handing, false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            progressDialog.dismiss();
            // A null result leaves the current preview and bitmapRef unchanged.
            if (bitmap == null) {
                return;
            }
            bitmapRef = new WeakReference<>(bitmap);
            editor.imageViewTouch.setImageBitmap(bitmapRef.get());
        }
    }

    public void applyAndReset() {
        // A live preview alone is not enough: if both levels are back at 0, the main bitmap is
        // kept and only the reset runs.
        if (bitmapRef != null && bitmapRef.get() != null && (smoothProgress != 0 || whiteSkinProgress != 0)){
            editActivity.changeMainBitmap(bitmapRef.get(), true);
        }
        resetSettings();
    }

    public void resetSettings() {
        smoothProgress = 0;
        whiteSkinProgress = 0;
        smoothSeekBar.setProgress(0);
        whiteSkinSeekBar.setProgress(0);
        editActivity.mode = 0;
        editor.viewPager.setCurrentItem(0);
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.imageViewTouch.setScaleEnabled(true);
        editor.viewFlipper.showPrevious();
    }

    public void applySmoothing(){
        // Only one task runs at a time. A newer request cancels the previous one so its stale
        // result is not shown.
        if (smoothTask != null && !smoothTask.isCancelled()) {
            smoothTask.cancel(true);
        }
        smoothProgress =  smoothSeekBar.getProgress();
        whiteSkinProgress = whiteSkinSeekBar.getProgress();
        // With both levels at 0 there is nothing to process, so the original is shown and no task
        // starts. For example, smooth 0 and white 0 show the original, while smooth 3 and white 0
        // start a task.
        if (smoothProgress == 0 && whiteSkinProgress == 0){
            editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
            return;
        }
        smoothTask = new SmoothTask(smoothProgress ,whiteSkinProgress);
        smoothTask.execute(0);
    }

    public final class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Back discards the preview without committing it, unlike applyAndReset.
            resetSettings();
        }
    }
}
