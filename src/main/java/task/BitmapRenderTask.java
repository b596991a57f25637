package task;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.elverio.xiaoxi.editimage.activity.EditImageActivity;

/**
 * Draws an overlay (stickers) into a copy of the image off the main thread. The subclass gives the
 * image view's matrix (bitmap to view) through setImageMatrix; handleImage receives a canvas on
 * the ARGB_8888 copy and the inverse of that matrix (view to bitmap), so overlay coordinates in
 * view space can be post-concatenated with it. The editor's loading dialog shows while it runs.
 */
public abstract class BitmapRenderTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private final EditImageActivity activity;
    private final Matrix imageMatrix = new Matrix();

    public BitmapRenderTask(EditImageActivity activity) {
        this.activity = activity;
    }

    /** Copies the matrix, so later changes of the image view do not reach a running task. */
    public void setImageMatrix(Matrix matrix) {
        imageMatrix.set(matrix);
    }

    public abstract void handleImage(Canvas canvas, Matrix matrix);

    public abstract void onPostResult(Bitmap result);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Dialog dialog = activity.loadingDialog;
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap result = params[0].copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        handleImage(canvas, inverse);
        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        dismissDialog();
        if (result != null && !activity.isFinishing()) {
            onPostResult(result);
        }
    }

    private void dismissDialog() {
        Dialog dialog = activity.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
