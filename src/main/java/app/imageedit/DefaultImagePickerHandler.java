/*
 * Default ImagePickerCallback for the picker. It shows toasts and a dialog when the selection
 * limit is reached. It loads images through Glide, choosing a smaller format for thumbnails. Its
 * confirm and item-selected hooks return false and do nothing. It also supplies a PaintConfig
 * built from fixed values.
 */
package app.imageedit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elverio.xiaoxi.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.ypx.imagepicker.bean.ImageItem;

import app.editor.widgets.PaintConfig;
import com.bumptech.glide.request.RequestOptions;
import adapter.ImageGridAdapter;
import config.PickerConfig;
import callback.PickerScreen;
import transform.PlaceholderTransformer;

import java.util.ArrayList;

public class DefaultImagePickerHandler implements ImagePickerCallback {
    @Override
    public void showMessage(Context context, String reason){
        // A null context makes the call do nothing. The toast uses the application context rather
        // than the caller's.
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), reason, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLimitReached(Context context, int limit) {
        if (context == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // limit is the maximum count shown in the message.
        builder.setMessage("最多选择" + limit + "个文件");
        // The confirm button only closes the dialog and takes no other action.
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void displayImage(View imageView, ImageItem data, int width, boolean thumbnail) {
        // Uses getUri() when it is non-null, and falls back to the path otherwise.
        Object path = data.getUri() != null ? data.getUri() : data.path;
        // With thumbnail, the image decodes as RGB_565 and width goes to override(). Otherwise it
        // decodes as ARGB_8888 and override() gets Integer.MIN_VALUE.
        RequestBuilder request = Glide.with(imageView.getContext())
                .load(path)
                .apply(new RequestOptions().format(thumbnail?DecodeFormat.PREFER_RGB_565:DecodeFormat.PREFER_ARGB_8888))
                .override(thumbnail?width:Integer.MIN_VALUE);

        // The view passed in must be an ImageView, or this cast throws ClassCastException.
        request.into((ImageView) imageView);
    }

    @Override
    public boolean onConfirm(Activity activity, ArrayList selected, PickerConfig config) {
        // Returns false and does nothing with the selection or the config.
        return false;
    }

    @Override
    public boolean onItemSelected(Activity activity, ImageItem item, ArrayList selectedList, ArrayList allImages, PickerConfig config, ImageGridAdapter adapter, boolean checkBoxClicked, PickerScreen screen) {
        // Returns false and does nothing with the item, the lists, the adapter or the screen.
        return false;
    }


    @Override
    public PaintConfig createUiConfig(Context context) {
        PaintConfig config = new PaintConfig();

        config.setThemeId(Color.RED);
        config.setFillEnabled(false);
        config.setSize(Color.BLACK);
        config.setStrokeColor(Color.BLACK);
        config.setStrokeWidth(1);
        // 200 dp is converted to pixels for the current screen density by WatermarkUtils.dpToPx.
        config.setShadowRadius(WatermarkUtils.dpToPx(context, 200.0f));

        PlaceholderTransformer transformer = new PlaceholderTransformer();
        config.setFactory(transformer);

        return config;
    }

}
