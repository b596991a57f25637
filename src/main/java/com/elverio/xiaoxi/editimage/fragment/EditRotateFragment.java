/*
 * Runs the rotate mode of the image editor. enterRotateMode hands the main bitmap to
 * editor.rotateImageView and rotateMaskView, resets the angle to 0, shows it in the title and
 * advances viewFlipper. The seek bar rotates the view to any angle, and the rotate button snaps it
 * to the next quarter turn. The back_to_main view opens a tint picker whose colour fills the
 * background. saveRotation either just leaves the mode or shows the loading dialog and posts
 * confirmRotation, which draws the rotated bitmap, installs it as the main bitmap in PNG format
 * and calls restoreMainMenu. All of this runs on the main thread.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.RotateImageView;
import com.elverio.xiaoxi.editimage.view.RotateMaskView;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.blankj.utilcode.util.ScreenUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class EditRotateFragment extends EditBaseFragment {
    public View rootView;
    public IndicatorSeekBar rotationSeekBar;
    public ImageView rotateButton;
    /**
     * Only RotateClickListener sets it, to 0, 90, 180 or 270, and enterRotateMode resets it to 0;
     * seek-bar moves do not change it. saveRotation uses it only to decide whether anything
     * changed.
     */
    public int rotateAngle = 0;
    public RotateImageView rotateView;// 旋转图片view
    /**
     * A rotate-button tap sets it true and onActivityCreated sets it false.
     */
    public boolean rotateRequested;
    /**
     * Holds the bitmap from the last renderRotatedBitmap call, the same object passed to
     * changeMainBitmap.
     */
    public Bitmap rotatedBitmap;
    public View backButton;
    /**
     * Drawn under the rotated image. With the default TRANSPARENT, drawColor in its default blend
     * mode leaves the new ARGB_8888 bitmap's empty corners transparent, and PNG keeps that alpha.
     */
    public int tintColor = Color.TRANSPARENT;

    /**
     * Runs on the main thread from the message that saveRotation posts. The dialog is closed
     * before the render, so it closes even when the early return is taken.
     */
    private void confirmRotation() {
        // 保存修改后的图片
        editActivity.loadingDialog.dismiss();
        Bitmap rotatedPreviewBitmap = renderRotatedBitmap();
        if (rotatedPreviewBitmap == null) {
            return;
        }

        editActivity.changeMainBitmap(rotatedPreviewBitmap, true);
        // 以PNG格式保存
        editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);
        restoreMainMenu();
    }

    /**
     * Despite the class name, tapping back_to_main opens the tint picker and does not leave the
     * mode.
     */
    public final class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openTintPicker(EditRotateFragment.this);
        }
    }

    /**
     * Snaps the view's current angle up to the next quarter turn: 0-89 goes to 90, 90-179 to 180,
     * 180-269 to 270, and anything else, such as 270-360 or a negative angle, goes back to 0. A
     * seek to 45 followed by a tap gives 90. Each branch updates rotateAngle, the view and the
     * button icon together.
     */
    public final class RotateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setRotateRequested(EditRotateFragment.this, true);// 标记已请求旋转
            int currentRotateAngle = getRotateView(EditRotateFragment.this).getRotateAngle();
            if (currentRotateAngle >= 0 && currentRotateAngle < 90) {
                setRotateAngle(EditRotateFragment.this, 90);
                getRotateView(EditRotateFragment.this).rotateImage(90);
                getRotateButton(EditRotateFragment.this).setImageResource(R.drawable.ic_rotate_90);
            } else if (currentRotateAngle >= 90 && currentRotateAngle < 180) {
                setRotateAngle(EditRotateFragment.this, 180);
                getRotateView(EditRotateFragment.this).rotateImage(180);
                getRotateButton(EditRotateFragment.this).setImageResource(R.drawable.ic_rotate_180);
            } else if (currentRotateAngle >= 180 && currentRotateAngle < 270) {
                setRotateAngle(EditRotateFragment.this, 270);
                getRotateView(EditRotateFragment.this).rotateImage(270);
                getRotateButton(EditRotateFragment.this).setImageResource(R.drawable.ic_rotate_270);
            } else {// 其余情况回到0度
                setRotateAngle(EditRotateFragment.this, 0);
                getRotateView(EditRotateFragment.this).rotateImage(0);
                getRotateButton(EditRotateFragment.this).setImageResource(R.drawable.ic_rotate_white);
            }

        }
    }

    /**
     * Only onSeeking reacts. It rotates the view straight to seekParams.progress and shows that
     * value in the title (editor.title). The seek bar and the button both set the view's angle, and whichever acted last
     * wins.
     */
    public final class AngleSeekListener implements OnSeekChangeListener {
        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onSeeking(SeekParams seekParams) {
            getRotateView(EditRotateFragment.this).rotateImage(seekParams.progress);
            // The title is the angle string resource, a colon, the progress and a degree sign; a
            // progress of 45 ends in ":45°".
            editor.title.setText(getString(R.string.angle) + ":" + seekParams.progress + "°");
        }
    }

    public static void setRotateRequested(EditRotateFragment editRotateFragment, boolean rotateRequested) {
        editRotateFragment.rotateRequested = rotateRequested;
    }

    public static void openTintPicker(EditRotateFragment editRotateFragment) {
        editRotateFragment.showTintPicker();
    }

    public static RotateImageView getRotateView(EditRotateFragment editRotateFragment) {
        return editRotateFragment.rotateView;
    }

    public static ImageView getRotateButton(EditRotateFragment editRotateFragment) {
        return editRotateFragment.rotateButton;
    }

    public static void setRotateAngle(EditRotateFragment editRotateFragment, int rotateAngle) {
        editRotateFragment.rotateAngle = rotateAngle;
    }

    public EditRotateFragment() {
    }

    /**
     * Passes no arguments; setup happens in onActivityCreated and enterRotateMode.
     */
    public static EditRotateFragment newInstance() {
        EditRotateFragment fragment = new EditRotateFragment();
        return fragment;
    }

    /**
     * Leaves the mode at once when the seek bar sits at 0 or 360 and no button turn is recorded;
     * otherwise it renders. Example: a seek at 360 with rotateAngle 0 skips, and a seek at 30
     * renders. rotateAngle only gates this check, because the drawn angle comes from
     * rotateView.getRotateAngle().
     */
    public void saveRotation() {
        // 没有旋转，直接返回
        if ((rotationSeekBar.getProgress() == 0 || rotationSeekBar.getProgress() == 360) && rotateAngle == 0) {
            restoreMainMenu();
            return;
        }
        //应用旋转
        editActivity.loadingDialog.show();
        // confirmRotation runs in a later main-thread message, after this call has returned with
        // the dialog shown.
        new Handler(Looper.getMainLooper()).post(this::confirmRotation);
    }

    /**
     * Undoes enterRotateMode: it sets mode 0, shows the main image and toolbar, hides the rotate
     * views, sets the title font back to 20 and hides it, and steps viewFlipper back to pair with
     * its showNext.
     */
    public void restoreMainMenu() {
        editActivity.mode = 0;// 主菜单模式
        editor.viewPager.setCurrentItem(0);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        rotateView.setVisibility(View.GONE);
        editor.rotateMaskView.setVisibility(View.GONE);
        editor.title.setTextSize(20f);// 重置字号
        editor.title.setVisibility(View.GONE);
        editor.viewFlipper.showPrevious();
    }

    /**
     * Only the positive button applies a colour; the live pick listener does nothing, and the
     * neutral button resets to transparent. The width is 90% of the screen width, capped at 900 px:
     * 1080 gives 900, 720 gives 648. The window and buttons are adjusted after show() because
     * AlertDialog.getButton returns the buttons only once the dialog is shown.
     */
    public final void showTintPicker() {
        // The picker starts on the parsed initialColor, offers five preset swatches and enables
        // the alpha and lightness sliders and hex editing.
        AlertDialog dialog = ColorPickerDialogBuilder.with(editActivity)
                .setTitle(getString(R.string.select_tint))
                .showLightnessSlider(true)
                .showColorEdit(true)
                .showAlphaSlider(true)// 透明
                .setColorEditTextColor(getResources().getColor(R.color.navigation_title, null))
                .setPickerCount(5)
                .initialColors(new int[]{Color.GREEN,
                        Color.RED,
                        Color.BLUE,
                        Color.YELLOW,
                        Color.BLACK})
                .initialColor(Color.parseColor("#33C710"))// 初始颜色
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)// 色块类型
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(getString(R.string.confirm), this::onTintConfirmed)
                .setNeutralButton("重置", this::onTintReset)
                .build();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.pick_color_bg));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > 900) {
            params.width = 900;
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        dialog.getWindow().setAttributes(params);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17f);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(17f);
    }

    /**
     * Positive-button callback: the picked colour tints the rotate view's background as a preview
     * and is kept in tintColor for renderRotatedBitmap; the swatch array is not read.
     */
    private void onTintConfirmed(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
        editor.rotateImageView.setBackgroundTint(selectedColor);
        tintColor = selectedColor;
    }

    /**
     * Neutral-button callback: clears both the preview tint and the fill that renderRotatedBitmap
     * uses.
     */
    private void onTintReset(DialogInterface dialogInterface, int which) {
        editor.rotateImageView.setBackgroundTint(Color.TRANSPARENT);
        tintColor = Color.TRANSPARENT;
    }

    /**
     * Draws the main bitmap, centred and rotated about the centre, into a new bitmap sized to
     * rotateView.getImageNewRect(), after first filling it with tintColor. Example: a 400x300
     * source in a 500x500 new rect gives left 50, top 100 and dest (50, 100, 450, 400), and the
     * canvas then turns by the view's angle about (250, 250).
     */
    public final Bitmap renderRotatedBitmap() {
        RectF imageNewRect = rotateView.getImageNewRect();
        Bitmap sourceBitmap = editActivity.getMainBitmap();
        // Width and height are truncated, so a side under 1 becomes 0 and Bitmap.createBitmap
        // throws IllegalArgumentException.
        rotatedBitmap = Bitmap.createBitmap((int) imageNewRect.width(), (int) imageNewRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotatedBitmap);
        // The shift halves with rounding down, so an odd side such as 401 gives 200 and the image
        // sits half a pixel off centre.
        int halfWidth = sourceBitmap.getWidth() >> 1;
        int halfHeight = sourceBitmap.getHeight() >> 1;
        float left = imageNewRect.width() / 2f - halfWidth;
        float top = imageNewRect.height() / 2f - halfHeight;
        RectF destRect = new RectF(left, top, left + sourceBitmap.getWidth(), top + sourceBitmap.getHeight());
        canvas.save();
        canvas.rotate(rotateView.getRotateAngle(), imageNewRect.width() / 2, imageNewRect.height() / 2);
        // drawColor fills the whole clip regardless of the rotation, so the tint covers the entire
        // output before the image is drawn over it.
        canvas.drawColor(tintColor);
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), destRect, null);
        // Pairs with save above and drops the rotation.
        canvas.restore();
        return rotatedBitmap;
    }

    /**
     * Sets mode 4 and prepares the rotate views from the main bitmap. The seek bar, rotateAngle
     * and both rotate views are reset, so each entry starts at 0 degrees.
     */
    public void enterRotateMode() {
        // 显示旋转选项
        editActivity.mode = 4;// 旋转模式

        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());// 重新设置原始图片，相当于重置一下
        editor.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editor.imageViewTouch.setVisibility(View.GONE);

        //旋转
        editor.rotateImageView.setImage(editActivity.getMainBitmap(), editor.imageViewTouch.getBitmapRect());
        // Goes through editActivity.rotateFragment rather than this fragment's own rotationSeekBar
        // field.
        editActivity.rotateFragment.rotationSeekBar.setProgress(0);// 重置旋转角度
        rotateAngle = 0;
        editor.rotateImageView.reset();
        editor.rotateMaskView.reset();
        editor.rotateImageView.setVisibility(View.VISIBLE);
        editor.rotateMaskView.setVisibility(View.VISIBLE);
        editor.rotateMaskView.setGuidelines(RotateMaskView.Guidelines.ON);
        editor.rotateMaskView.setImageBitmap(editActivity.getMainBitmap());
        editor.rotateMaskView.setFixedAspectRatio(false);
        editor.rotateMaskView.setMultiTouchEnabled(false);
        editor.rotateMaskView.setAutoZoomEnabled(false);
        // Multi-touch is set false and then true; the later call leaves it on.
        editor.rotateMaskView.setMultiTouchEnabled(true);
        editor.rotateMaskView.setMaxZoom(5);

        // show angle
        editor.title.setVisibility(View.VISIBLE);
        editor.title.setText(getString(R.string.angle) + ":0°");
        editor.title.setTextSize(16);

        // Pairs with showPrevious in restoreMainMenu.
        editor.viewFlipper.showNext();

    }

    /**
     * Progress is set to 0 before the listener is attached, so no angle callback fires for it.
     * rotateView is editor.rotateImageView, the same view that enterRotateMode sets up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backButton = rootView.findViewById(R.id.back_to_main);
        rotateButton = rootView.findViewById(R.id.rotate_angle);
        rotationSeekBar = rootView.findViewById(R.id.image_rotation_angel);
        rotationSeekBar.setProgress(0);
        rotateView = editor.rotateImageView;

        backButton.setOnClickListener(new BackClickListener());
        rotateButton.setOnClickListener(new RotateClickListener());
        rotationSeekBar.setOnSeekChangeListener(new AngleSeekListener());

        // Cleared on each onActivityCreated; only the rotate button sets it back to true.
        rotateRequested = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's layout_ attributes are not applied at inflate
        // time; the fragment container attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_edit_image_rotate, null);
        return rootView;
    }


}
