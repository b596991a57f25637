/*
 * Runs the crop mode of the image editor. enterCropMode loads the main bitmap into
 * editor.cropPictureView, hides imageViewTouch and advances viewFlipper. After layout,
 * fitCropRectToScreen places a first crop box. The ratio labels, rotation bar, flip buttons and
 * shape button then adjust that same crop view. startCrop shows the loading dialog. applyCrop
 * stores croppedBitmap, and cropAsync hands off to saveCroppedResult, which swaps the main bitmap
 * in and calls showMainMenu to undo enterCropMode's view changes. croppedBitmap is the one field
 * written on the worker thread and read on the main thread.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.CropPictureView;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.blankj.utilcode.util.ScreenUtils;
import com.canhub.cropper.CropImage;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import ratio.RatioItem;

/**
 * Crop mode panel. It builds the ratio list and wires the rotation seek bar and the mirror and
 * circle buttons to editor.cropPictureView. The crop itself runs on editActivity.executor, and its
 * result is applied back on the main looper.
 */
public class EditCropFragment extends EditBaseFragment {
    /**
     * Label colours for the ratio list: the tapped label turns yellow and the previous one goes
     * back to white, and every label starts white.
     */
    public static int selectedTextColor = Color.YELLOW;
    public static int unselectedTextColor = Color.WHITE;

    /**
     * Static, so every instance shares it; initRatioList clears and refills it, leaving the ten
     * entries of the latest call.
     */
    public static final List<RatioItem> ratioItems = new ArrayList<>();

    /**
     * Written by applyCrop on the executor thread and read by saveCroppedResult on the main
     * thread; it is null after a failed crop.
     */
    public Bitmap croppedBitmap;// 裁剪后保存的图片
    public LinearLayout ratioListGroup;
    public View rootView;
    public View backButton;
    public IndicatorSeekBar rotationSeekBar;
    public ImageView horizontalMirrorButton;
    public ImageView verticalMirrorButton;
    public ImageView circleCropButton;
    public CropPictureView cropView;// 图片裁剪控件

    /**
     * Filled by initRatioList in ratioItems order, one TextView per item.
     */
    public final List<TextView> ratioViews = new ArrayList<>();
    /**
     * Starts as the first (free ratio) label. RatioClickListener recolours it without a null
     * check, so initRatioList must run before any ratio tap.
     */
    public TextView selectedRatioView;
    public final RatioClickListener ratioClickListener = new RatioClickListener();
    /**
     * Only fitCropRectToScreen reads it, and only its horizontal post-translate there changes it,
     * so each call maps the bitmap through the offsets of all earlier calls.
     */
    public final Matrix cropMatrix = new Matrix();

    /**
     * Runs on the executor thread. For the OVAL shape, CropImage.toOvalBitmap turns the
     * rectangular crop into an oval bitmap; otherwise the crop is used as it is.
     */
    private void applyCrop() {
        try {
            Bitmap originalBitmap = cropView.getCroppedImage();
            croppedBitmap = cropView.getCropShape() == CropPictureView.CropShape.OVAL ? CropImage.INSTANCE.toOvalBitmap(originalBitmap) : originalBitmap;
        } catch (RuntimeException | OutOfMemoryError e) {
            // A failed crop (e.g. out of memory on a large image) hands over no bitmap, so
            // saveCroppedResult still closes the dialog and the image stays as it was.
            e.printStackTrace();
            croppedBitmap = null;
        }
        // Reached on success and failure alike, so the loading dialog shown by startCrop is always
        // dismissed.
        cropAsync();
    }

    /**
     * Maps the full bitmap bounds through cropMatrix to get the drawn size, shifts cropMatrix
     * horizontally only, then sets a crop box covering the middle 80% of that size. Example: a
     * mapped rect 800 wide on a 1080 px screen takes the first branch, targetLeft = 140, and
     * cropMatrix moves by 140 minus the rect's left.
     */
    private void fitCropRectToScreen() {
        Matrix tempMatrix = new Matrix();
        // Works on a copy so that mapRect leaves cropMatrix unchanged until the chosen
        // postTranslate.
        tempMatrix.set(cropMatrix);
        RectF fittedRect = new RectF(0, 0, editActivity.getMainBitmap().getWidth(), editActivity.getMainBitmap().getHeight());
        tempMatrix.mapRect(fittedRect);

        float screenWidth = ScreenUtils.getScreenWidth();
        float targetLeft;
        // A rect narrower than the screen is centred. A wider one is pushed only as far as needed
        // to close a gap at the left or right edge, and one that already covers the width is left
        // alone.
        if (fittedRect.width() < screenWidth) {
            targetLeft = (screenWidth - fittedRect.width()) / 2f;// 居中
            cropMatrix.postTranslate(targetLeft - fittedRect.left, 0);
        } else if (fittedRect.left > 0) {
            // gap before
            cropMatrix.postTranslate(-fittedRect.left, 0);
        } else if (fittedRect.right < screenWidth) {
            // gap after
            cropMatrix.postTranslate(screenWidth - fittedRect.right, 0);
        }

        // 设置裁剪矩形为当前图片的占比
        Rect cropRect = new Rect((int) (fittedRect.width() * 0.1), (int) (fittedRect.height() * 0.1), (int) (fittedRect.width() * 0.9), (int) (fittedRect.height() * 0.9));
        // The box comes from fittedRect as measured before the translate, and only its width and
        // height are used: an 800x600 fitted rect gives (80, 60, 720, 540) whatever its offset.
        editor.cropPictureView.setCropRect(cropRect);
    }

    /**
     * Leaves crop mode without cropping; showMainMenu restores the main views.
     */
    public final class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMainMenu();
        }
    }

    /**
     * Attached to the horizontal mirror button, it cycles three flip states: none, then vertical
     * only, then horizontal only, then none again. Each step spins the button icon over 50 ms, and
     * setFillAfter keeps the icon at its end angle so the next animation starts where this one
     * stopped (0 to 90, 90 to 180, 180 to 0).
     */
    public final class RotateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The vertical flag is checked first, so if both flags are set (possible after
            // MirrorClickListener) this branch runs and leaves only the horizontal flip.
            if (editor.cropPictureView.isFlippedVertically()) {
                // 当前是上下镜像，切换为左右镜像
                Animation rotateAnimation = new RotateAnimation(90, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true); /*保持动画结束后的状态*/
                rotateAnimation.setDuration(50); /*设置动画持续时间*/
                rotateAnimation.setRepeatCount(0); /*设置重复次数*/
                rotateAnimation.setInterpolator(new LinearInterpolator());
                getHorizontalMirrorButton(EditCropFragment.this).startAnimation(rotateAnimation);
                // Each branch writes both flags, so exactly one flip state holds afterwards.
                editor.cropPictureView.setFlippedHorizontally(true);
                editor.cropPictureView.setFlippedVertically(false);
            } else if (editor.cropPictureView.isFlippedHorizontally()) {
                Animation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true); /*保持动画结束后的状态*/
                rotateAnimation.setDuration(50); /*设置动画持续时间*/
                rotateAnimation.setRepeatCount(0); /*设置重复次数*/
                rotateAnimation.setInterpolator(new LinearInterpolator());
                getHorizontalMirrorButton(EditCropFragment.this).startAnimation(rotateAnimation);
                editor.cropPictureView.setFlippedHorizontally(false);
                editor.cropPictureView.setFlippedVertically(false);
            } else {
                Animation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true); /*保持动画结束后的状态*/
                rotateAnimation.setDuration(50); /*设置动画持续时间*/
                rotateAnimation.setRepeatCount(0); /*设置重复次数*/
                rotateAnimation.setInterpolator(new LinearInterpolator());
                getHorizontalMirrorButton(EditCropFragment.this).startAnimation(rotateAnimation);
                editor.cropPictureView.setFlippedHorizontally(false);
                editor.cropPictureView.setFlippedVertically(true);
            }
        }
    }

    /**
     * Toggles only the vertical flip and leaves the horizontal flag and the icon angle as they
     * are, so both flips can be active at once.
     */
    public final class MirrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            editor.cropPictureView.setFlippedVertically(!editor.cropPictureView.isFlippedVertically());
        }
    }

    /**
     * Swaps between the rectangle and oval shapes. The icon is set to the shape that a further tap
     * would select. Only the switch to oval forces a 1:1 ratio; switching back to the rectangle
     * keeps that ratio.
     */
    public final class CircleCropClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 切换圆形裁剪和矩形裁剪
            if (editor.cropPictureView.getCropShape() == CropPictureView.CropShape.RECTANGLE) {
                editor.cropPictureView.setAspectRatio(1, 1);// 以正方形形状作为圆形裁剪的基础
                getCircleCropButton(EditCropFragment.this).setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_rectangle_crop));
            } else {
                getCircleCropButton(EditCropFragment.this).setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_circle_crop));
            }
            // getCropShape here still returns the old shape, since nothing above changes it, so
            // the ternary picks the other one.
            editor.cropPictureView.setCropShape(editor.cropPictureView.getCropShape() == CropPictureView.CropShape.RECTANGLE ? CropPictureView.CropShape.OVAL : CropPictureView.CropShape.RECTANGLE);// 设置裁剪形状

        }
    }

    public static ImageView getHorizontalMirrorButton(EditCropFragment editCropFragment) {
        return editCropFragment.horizontalMirrorButton;
    }

    public static ImageView getCircleCropButton(EditCropFragment editCropFragment) {
        return editCropFragment.circleCropButton;
    }

    /**
     * Highlights the tapped label, resets the crop box and applies the label's RatioItem as the
     * new aspect ratio.
     */
    public final class RatioClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The cast holds because initRatioList attaches this listener only to the TextViews it
            // creates, each tagged with its RatioItem.
            TextView clickedText = (TextView) v;
            selectedRatioView.setTextColor(unselectedTextColor);// 还原被点击前的颜色
            RatioItem item = (RatioItem) v.getTag();
            selectedRatioView = clickedText;
            clickedText.setTextColor(selectedTextColor);

            // 设置裁剪新的宽长比
            RectF bitmapRect = new RectF(getCropView(EditCropFragment.this).getWholeImageRect());
            // Resets the box to the middle 80% of the image (image pixels). Example: a 1000x600
            // image gives (100, 60, 900, 540).
            Rect cropRect = new Rect((int) (bitmapRect.width() * 0.1), (int) (bitmapRect.height() * 0.1), (int) (bitmapRect.width() * 0.9), (int) (bitmapRect.height() * 0.9));
            // 设置裁剪框的位置
            getCropView(EditCropFragment.this).setCropRect(cropRect);

            // 设置自由裁剪
            if (item.getRatioX() == -1) {
                // ratioX -1 marks the free entry built first in initRatioList; returning here
                // skips setAspectRatio, so no ratio is fixed.
                getCropView(EditCropFragment.this).setFixedAspectRatio(false);
                return;
            }

            // 设置宽长比
            getCropView(EditCropFragment.this).setAspectRatio(item.getRatioX(), item.getRatioY());
        }
    }

    public static CropPictureView getCropView(EditCropFragment editCropFragment) {
        return editCropFragment.cropView;
    }

    /**
     * onSeeking applies seekParams.progress as the crop view's rotation and hides the crop overlay
     * while the bar moves; onStopTrackingTouch shows it again.
     */
    private final class SeekChangeListener implements OnSeekChangeListener {
        /**
         * Empty: the first onSeeking call hides the overlay instead.
         */
        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            getCropView(EditCropFragment.this).setShowCropOverlay(true);
        }

        @Override
        public void onSeeking(SeekParams seekParams) {
            getCropView(EditCropFragment.this).setRotatedDegrees(seekParams.progress);// 设置旋转
            getCropView(EditCropFragment.this).setShowCropOverlay(false);// 滚动时隐藏裁剪框
        }
    }

    /**
     * Needs rotationSeekBar, so onActivityCreated calls it only after the findViewById calls.
     */
    public final void setupRotationSeek() {
        rotationSeekBar.setOnSeekChangeListener(new SeekChangeListener());
    }

    /**
     * Fragments are re-created through a public no-argument constructor, so this one must stay.
     */
    public EditCropFragment() {
    }

    /**
     * Passes no arguments bundle; all setup happens in the lifecycle methods.
     */
    public static EditCropFragment newInstance() {
        EditCropFragment fragment = new EditCropFragment();
        return fragment;
    }


    /**
     * Call this on the main thread: the dialog is shown here and dismissed later by
     * saveCroppedResult. The Future returned by submit is not kept, so applyCrop's own catch
     * handles a failed crop.
     */
    public void startCrop() {
        editActivity.loadingDialog.show();
        editActivity.executor.submit(this::applyCrop);
    }

    /**
     * Undoes enterCropMode: it sets mode 0, hides the crop view, shows the main view and toolbar,
     * allows zoom and steps viewFlipper back. saveCroppedResult also calls it after a crop.
     */
    public void showMainMenu() {
        editActivity.mode = 0;// 主菜单模式
        cropView.setVisibility(View.GONE);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        editor.imageViewTouch.setScaleEnabled(true);// 让原始图片可缩放
        editor.viewPager.setCurrentItem(0);
        // Null before initRatioList has run. The field keeps pointing at this label, so the next
        // ratio tap recolours the same label.
        if (selectedRatioView != null) {
            selectedRatioView.setTextColor(unselectedTextColor);
        }
        // 重置
        RectF bitmapRect = editor.imageViewTouch.getBitmapRect();
        // imageViewTouch's bitmap rect, truncated to ints, becomes the next crop box; for example
        // (12.7, 300.4, 1067.3, 1100.9) gives (12, 300, 1067, 1100).
        Rect cropRect = new Rect((int) bitmapRect.left, (int) bitmapRect.top, (int) bitmapRect.right, (int) bitmapRect.bottom);
        cropView.setCropRect(cropRect);
        cropView.setAspectRatio(1, 1);// 重置默认正方形

        // Pairs with viewFlipper.showNext in enterCropMode.
        editor.viewFlipper.showPrevious();
    }

    /**
     * Mode 3 marks crop mode. imageViewTouch gets the main bitmap before it is hidden, so the bitmap
     * rect that showMainMenu later reads comes from the same image.
     */
    public void enterCropMode() {
        editActivity.mode = 3;// 裁剪模式
        editor.cropPictureView.setVisibility(View.VISIBLE);// crop view
        editor.cropPictureView.setImageBitmap(editActivity.getMainBitmap());// source bitmap
        editor.cropPictureView.setFixedAspectRatio(false);// 不固定宽高比
        editor.cropPictureView.setMultiTouchEnabled(true);// 开启多点触控
        editor.cropPictureView.setMaxZoom(5);// 设置最大缩放
        editor.cropPictureView.setGuidelines(CropPictureView.Guidelines.ON);

        // 隐藏原始图片
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());// 重新设置bitmap信息
        editor.imageViewTouch.setVisibility(View.GONE);
        editor.imageViewTouch.setScrollEnabled(true);
        editor.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        editor.imageViewTouch.setScaleEnabled(true);
        // Pairs with showPrevious in showMainMenu.
        editor.viewFlipper.showNext();
        // 等待view加载完成后再获取矩形
        editor.imageViewTouch.post(this::fitCropRectToScreen);
    }

    /**
     * The dialog is dismissed before the null check, so it closes even when no bitmap came back.
     * Only the oval shape switches to PNG; a rectangular crop keeps the current format. The crop
     * rect is reset from imageViewTouch after changeMainBitmap, so it covers the new image.
     */
    private void saveCroppedResult() {
        // 保存修改后的图片
        editActivity.loadingDialog.dismiss();
        if (croppedBitmap == null) {
            return;
        }
        if (cropView.getCropShape() == CropPictureView.CropShape.OVAL) {
            editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);// 使用PNG以支持透明图片保存
        }
        editActivity.changeMainBitmap(croppedBitmap, true);
        // 切换回主界面，并重置裁剪框
        RectF bitmapRect = editor.imageViewTouch.getBitmapRect();
        Rect cropRect = new Rect((int) bitmapRect.left, (int) bitmapRect.top, (int) bitmapRect.right, (int) bitmapRect.bottom);
        editor.cropPictureView.setCropRect(cropRect);
        // showMainMenu repeats this crop-box reset from the same bitmap rect and then sets the
        // ratio to 1:1.
        showMainMenu();
    }

    /**
     * Called from the executor thread at the end of applyCrop. A Handler on the main looper moves
     * saveCroppedResult onto the UI thread, where view changes are allowed; each call creates a
     * new Handler.
     */
    public final void cropAsync() {
        new Handler(Looper.getMainLooper()).post(this::saveCroppedResult);
    }


    /**
     * Creates one 20 sp label per ratio entry, tags it with its RatioItem and index, and adds it
     * to ratioListGroup with one shared params object (20 px side margins, centred vertically).
     * Each call appends new labels to ratioListGroup and ratioViews.
     */
    public final void initRatioList() {
        ratioItems.clear();
        // ratioX -1 is the marker RatioClickListener tests for free cropping.
        ratioItems.add(new RatioItem(getString(R.string.free_ratio), -1, 1));
        ratioItems.add(new RatioItem("1:1", 1, 1));
        ratioItems.add(new RatioItem("1:2", 1, 2));
        ratioItems.add(new RatioItem("2:3", 2, 3));
        ratioItems.add(new RatioItem("3:4", 3, 4));
        ratioItems.add(new RatioItem("9:16", 9, 16));
        ratioItems.add(new RatioItem("2:1", 2, 1));
        ratioItems.add(new RatioItem("16:9", 16, 9));
        ratioItems.add(new RatioItem("3:2", 3, 2));
        ratioItems.add(new RatioItem("4:3", 4, 3));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = 20;
        params.rightMargin = 20;

        for (int i = 0, count = ratioItems.size(); i < count; ++i) {
            TextView text = new TextView(editActivity);
            text.setTextColor(unselectedTextColor);
            text.setTextSize(20);
            text.setText(ratioItems.get(i).getText());
            ratioViews.add(text);
            ratioListGroup.addView(text, params);
            // The first label is selected in state but drawn white like the others until a tap.
            if (i == 0) {
                selectedRatioView = text;
            }
            ratioItems.get(i).setIndex(i);
            text.setTag(ratioItems.get(i));
            text.setOnClickListener(ratioClickListener);
        }
    }

    /**
     * Runs after onCreateView has set rootView. The views are found first, then the ratio list and
     * seek listener are built, then cropView is taken from editor before any listener can use it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backButton = rootView.findViewById(R.id.back_to_main);
        ratioListGroup = rootView.findViewById(R.id.ratio_list_group);
        rotationSeekBar = rootView.findViewById(R.id.image_rotation_angel);
        horizontalMirrorButton = rootView.findViewById(R.id.mirror_horizontal);
        verticalMirrorButton = rootView.findViewById(R.id.mirror_vertical);
        circleCropButton = rootView.findViewById(R.id.circle_crop);

        initRatioList();
        setupRotationSeek();
        cropView = editor.cropPictureView;

        //set listeners
        backButton.setOnClickListener(new BackClickListener());
        // The horizontal mirror button cycles flip states through RotateClickListener; the
        // vertical one only toggles the vertical flip.
        horizontalMirrorButton.setOnClickListener(new RotateClickListener());
        verticalMirrorButton.setOnClickListener(new MirrorClickListener());
        circleCropButton.setOnClickListener(new CircleCropClickListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's layout_ attributes are not applied at inflate
        // time; the fragment container attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_edit_image_crop, null);
        return rootView;
    }

}
