/*
 * Runs a full-screen image editor: a background task decodes the picture named in the intent, or a
 * bundled template when decoding fails, and shows it in a zoomable view. Eleven pager fragments
 * share the activity's public state, and updateBitmap swaps the shown bitmap, optionally recording
 * undo history and counting an edit. currentPage picks which fragment the back and undo buttons
 * delegate to. Save and share both run SaveTask on the current bitmap, which writes it off the
 * main thread and then sets the result and either confirms the save or opens a share chooser.
 * onCreate must run initViews before readIntentExtras, because the load ends in updateBitmap,
 * which needs imageView.
 */
package com.elverio.xiaoxi.editimage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import modules.editor.image.core.fragment.AdjustFragment;
import modules.editor.image.core.fragment.BaseFragment;
import modules.editor.image.core.fragment.BeautyFragment;
import modules.editor.image.core.fragment.CropFragment;
import modules.editor.image.core.fragment.DoodleFragment;
import modules.editor.image.core.fragment.EffectFragment;
import modules.editor.image.core.fragment.FilterFragment;
import modules.editor.image.core.fragment.FrameFragment;
import modules.editor.image.core.fragment.MosaicFragment;
import modules.editor.image.core.fragment.StickerFragment;
import modules.editor.image.core.util.ImageSaver;
import modules.editor.image.core.util.SelectorCompressEngine;
import modules.editor.image.core.util.SelectorImageEngine;
import modules.editor.image.core.util.UniqueIds;
import modules.editor.image.core.history.HistoryManager;
import modules.statusbar.util.StatusBarHelper;
import modules.permission.core.PermissionListener;
import modules.permission.core.PermissionManager;
import modules.permission.core.PermissionRequest;
import modules.toast.core.TypedToast;

import com.elverio.xiaoxi.BaseActivity;
import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.fragment.AddTextFragment;
import com.elverio.xiaoxi.editimage.scrawl.DrawingBoardView;
import com.elverio.xiaoxi.editimage.view.CoralGPUImageView;
import com.elverio.xiaoxi.editimage.view.CropPictureView;
import com.elverio.xiaoxi.editimage.view.CustomViewPager;
import com.elverio.xiaoxi.editimage.view.DrawMosaicView;
import com.elverio.xiaoxi.editimage.view.RotateImageView;
import com.elverio.xiaoxi.editimage.view.StickerView;
import com.elverio.xiaoxi.editimage.view.TextStickerView;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouch;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Editing state lives in public fields, so views, fragments, the bitmap and the edit counters are
 * reachable from outside the class as well as from its inner listeners and tasks.
 */
public class EditImageActivity extends BaseActivity {
    /**
     * Source image path: read from the intent, replaced after a gallery pick, returned in the
     * result and checked by SaveTask when choosing PNG output.
     */
    public String filePath;

    /**
     * Output path from the intent; SaveTask fails at once when it is empty, and returnResult hands
     * it to the media scanner.
     */
    public String outputPath;

    // 页面索引与 ViewPager 中 fragment 的位置一致
    public int currentPage = 0;
    /**
     * Set to this in initViews so anonymous listeners and tasks can reach the activity where this
     * would mean the inner object.
     */
    public EditImageActivity self;
    public View maskView;
    public RotateImageView rotateView;
    public ImageView undoButton;
    public ImageView saveButton;
    public View canvasContainer;
    public CoralGPUImageView gpuView;
    public DrawMosaicView mosaicView;
    public CustomViewPager viewPager;
    public EditPagerAdapter pagerAdapter;
    public ViewFlipper flipper;
    public SeekBar brightnessSeekBar;
    public SeekBar contrastSeekBar;
    public RelativeLayout bottomPanel;
    public TextView titleView;
    public TextView saveText;
    public RelativeLayout bottomToolbar;
    public AppCompatRadioButton radioFilter;
    public AppCompatRadioButton radioBeauty;
    public AppCompatRadioButton radioText;
    public AppCompatRadioButton radioSticker;
    /**
     * True after a share tap and false after a save tap; each SaveTask copies it when created, so
     * changing it later affects only tasks created later.
     */
    public boolean shareMode;
    /**
     * Both are filled in by SaveTask.doInBackground; savedFilePath is what a share turns into a
     * content URI.
     */
    public String savedFileName;
    public String savedFilePath;
    /**
     * Latest save or share task; onDestroy checks its status before recycling the bitmap.
     */
    public SaveTask saveTask;

    public AddTextFragment textFragment;
    public StickerFragment stickerFragment;
    public DoodleFragment doodleFragment;
    public FilterFragment filterFragment;
    public BeautyFragment beautyFragment;
    public FrameFragment frameFragment;
    public EffectFragment effectFragment;
    public AdjustFragment adjustFragment;
    public MosaicFragment mosaicFragment;
    public CropFragment cropFragment;
    public BaseFragment baseFragment;

    /**
     * Counts markModified calls and is never reset, not even when a new picture is loaded; saved
     * is cleared by every new edit and set after a successful save.
     */
    public int editCount = 0;
    public boolean saved = false;
    /**
     * Loaded from preferences in initViews and used for the status bar and the canvas background.
     */
    public int backgroundColor = Color.BLACK;

    /**
     * Bitmap currently shown; only updateBitmap replaces it.
     */
    public Bitmap bitmap;
    public HistoryManager historyManager;

    public EditImageActivity() {
        new ArrayList<>();
    }

    /**
     * True when nothing was edited or the latest edits are saved; for example editCount 3 with
     * saved true gives true until the next markModified clears saved.
     */
    public boolean isUnchanged() {
        return saved || editCount == 0;
    }

    /**
     * Null input is ignored, and so is the bitmap already shown, compared by identity, so handing
     * back the same instance records no history. With saveHistory, the old bitmap (null on the
     * first load) and the new one go to the history manager and an edit is counted before the view
     * is updated.
     */
    public void updateBitmap(Bitmap newBitmap, boolean saveHistory) {
        if (newBitmap == null) {
            return;
        }
        Bitmap oldBitmap = bitmap;
        if (oldBitmap == null || oldBitmap != newBitmap) {
            if (saveHistory) {
                historyManager.record(oldBitmap, newBitmap);
                markModified();
            }
            bitmap = newBitmap;
            imageView.setImageBitmap(newBitmap);
            // Resetting the display type fits a bitmap whose size differs from the previous one to
            // the screen instead of keeping the old zoom.
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }

    /**
     * Launches the editor with the extras readIntentExtras expects; an empty path only shows a
     * toast and starts nothing.
     */
    public static void start(Activity activity, String imagePath, String outputPath, int displayImageIndex) {
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(activity, R.string.no_choice, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent starter = new Intent(activity, EditImageActivity.class);
        starter.putExtra("file_path", imagePath);
        starter.putExtra("extra_output", outputPath);
        starter.putExtra("display_image_index", displayImageIndex);
        activity.startActivity(starter);
    }

    public ImageViewTouch imageView;
    public ImageView backButton;
    public int displayIndex;
    public StickerView stickerView;
    public CropPictureView cropView;
    public ImageView compareButton;
    public LoadImageTask loadTask;
    public SharedPreferences preferences;
    public PictureSelectorStyle selectorStyle;
    /**
     * Set to 5 in initViews and passed to the picker as its minimum file size filter.
     */
    public int minFileSize = 0;

    public ImageView galleryButton;
    public ImageView shareButton;

    /**
     * Counts an edit and marks the image unsaved, so isUnchanged becomes false and the save button
     * writes a file.
     */
    public void markModified() {
        editCount++;
        saved = false;
    }

    /**
     * hideInput is called only once the text fragment is attached; the pager may not have added it
     * yet.
     */
    public final void hideTextFragment() {
        if (textFragment.isAdded()) {
            textFragment.hideInput();
        }
    }

    /**
     * displayIndex defaults to 0 and is used only to pick the fallback template when the path
     * cannot be decoded.
     */
    public final void readIntentExtras() {
        filePath = getIntent().getStringExtra("file_path");
        outputPath = getIntent().getStringExtra("extra_output");
        displayIndex = getIntent().getIntExtra("display_image_index", 0);
        loadImage(filePath);
    }

    /**
     * Binds views and listeners, applies the stored background color, creates the page fragments
     * and the history manager; it must run before any image load.
     */
    public final void initViews() {
        self = this;
        preferences = getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels / 2;
        int screenHeight = metrics.heightPixels / 2;

        flipper = findViewById(R.id.flipper);
        flipper.setInAnimation(this, R.anim.top_in);
        flipper.setOutAnimation(this, R.anim.top_out);

        undoButton = findViewById(R.id.undoBtn);
        undoButton.setOnClickListener(new UndoClickListener());
        saveButton = findViewById(R.id.saveBtn);
        saveButton.setOnClickListener(new SaveClickListener());
        canvasContainer = findViewById(R.id.canvasContainer);
        galleryButton = findViewById(R.id.galleryBtn);
        shareButton = findViewById(R.id.shareBtn);
        imageView = findViewById(R.id.canvasImage);
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        galleryButton.setOnClickListener(new GalleryClickListener());
        shareButton.setOnClickListener(new ShareClickListener());
        stickerView = findViewById(R.id.sticker_panel);
        cropView = findViewById(R.id.crop_panel);
        rotateView = findViewById(R.id.img_rotate_panel);
        TextStickerView textStickerView = findViewById(R.id.text_sticker_panel);
        DrawingBoardView drawingBoardView = findViewById(R.id.scrawl_panel);
        gpuView = findViewById(R.id.gpu_panel);
        mosaicView = findViewById(R.id.mosaic_panel);
        compareButton = findViewById(R.id.btnCompare);
        maskView = findViewById(R.id.mask_view_for_circular_reveal_animation);
        brightnessSeekBar = findViewById(R.id.brightness_seek_bar);
        contrastSeekBar = findViewById(R.id.contrast_seek_bar);
        bottomPanel = findViewById(R.id.bottom_panel);
        titleView = findViewById(R.id.title);
        saveText = findViewById(R.id.save_text);
        bottomToolbar = findViewById(R.id.bottom_toolbar);
        radioFilter = findViewById(R.id.radio_filter);
        radioBeauty = findViewById(R.id.radio_beauty);
        radioText = findViewById(R.id.radio_text);
        radioSticker = findViewById(R.id.radio_sticker);

        viewPager = findViewById(R.id.view_pager);

        baseFragment = BaseFragment.newInstance();
        // The stored edit page color, black by default, tints both the status bar and the canvas
        // container.
        backgroundColor = preferences.getInt("edit_page_color", Color.BLACK);
        StatusBarHelper.setColor(self, backgroundColor, false);
        canvasContainer.setBackgroundColor(backgroundColor);

        selectorStyle = new PictureSelectorStyle();
        minFileSize = 5;

        // The fragment fields are filled before setAdapter, because getItem returns these fields
        // and the pager asks for its first pages when the adapter is set.
        pagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
        filterFragment = FilterFragment.newInstance();
        beautyFragment = BeautyFragment.newInstance();
        frameFragment = FrameFragment.newInstance();
        effectFragment = EffectFragment.newInstance();
        textFragment = AddTextFragment.newInstance();
        stickerFragment = StickerFragment.newInstance();
        doodleFragment = DoodleFragment.newInstance();
        adjustFragment = AdjustFragment.newInstance();
        mosaicFragment = MosaicFragment.newInstance();
        cropFragment = CropFragment.newInstance();
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(pagerAdapter);
        // The GPU view starts hidden.
        gpuView.setVisibility(View.GONE);

        imageView.setFlingListener(new ImageViewTouch.OnFlingListener() {
            @Override
            public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A positive vertical velocity is a downward fling on Android; any such fling
                // closes the text input.
                if (velocityY > 1) {
                    hideTextFragment();
                }
            }
        });

        // Created last, with the redo button; updateBitmap calls record on it whenever history is
        // requested, so no tracked edit may happen before this line.
        historyManager = new HistoryManager(this, findViewById(R.id.btnRedo));
    }

    /**
     * A running load is cancelled first; a cancelled AsyncTask gets onCancelled instead of
     * onPostExecute, so an older decode cannot replace the newer picture.
     */
    public void loadImage(String filePath) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new LoadImageTask();
        loadTask.execute(new String[]{filePath});
    }

    /**
     * Sets the activity result without finishing: image_is_edit is true when at least one edit was
     * counted, and the output path goes to the media scanner. The no-changes toast appears only
     * outside share mode.
     */
    public void returnResult() {
        Intent result = new Intent();
        result.putExtra("file_path", filePath);
        result.putExtra("extra_output", outputPath);
        result.putExtra("image_is_edit", editCount > 0);
        ImageSaver.scanFile(this, outputPath);
        setResult(RESULT_OK, result);
        if (editCount == 0 && !shareMode) {
            ToastUtils.showShort("您尚未修改图片.");
        }
    }

    /**
     * Opens the gallery picker for exactly one non-GIF image, within the size filters, returned
     * directly on selection; the result replaces filePath and starts a new load.
     */
    public final void openImagePicker() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(SelectorImageEngine.getInstance())
                .setCompressEngine(new SelectorCompressEngine())
                .setSelectionMode(2)
                .setLanguage(0)
                .setQuerySortOrder("date_modified DESC")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(true)
                .isOriginalControl(true)
                .isDisplayCamera(false)
                .isOpenClickSound(true)
                .isFastSlidingSelect(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .setFilterMaxFileSize(10000L)
                .setFilterMinFileSize(minFileSize)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setMinSelectNum(1)
                .setMaxSelectNum(1)
                .setRecyclerAnimationMode(2)
                .isGif(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // With the maximum selection set to 1, the first item is the picked image.
                        LocalMedia media = result.get(0);
                        String compressPath = "压缩::" + media.getCompressPath();
                        String sourcePath = "原图::" + media.getPath();
                        String cutPath = "裁剪::" + media.getCutPath();
                        String isOriginal = "是否开启原图::" + media.isOriginal();
                        String originalPath = "原图路径::" + media.getOriginalPath();

                        // A compressed copy is loaded in preference to the original path when the
                        // compress engine produced one.
                        if (media.isCompressed()) {
                            filePath = media.getCompressPath();
                        } else {
                            filePath = media.getPath();
                        }
                        loadImage(filePath);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    public void markSaved() {
        saved = true;
    }

    /**
     * Image type of the source file, taken from filePath at the time of the call.
     */
    public ImageUtils.ImageType getImageType() {
        return ImageUtils.getImageType(filePath);
    }

    /**
     * Only read by SaveTask, where PNG forces a .png file name.
     */
    public Bitmap.CompressFormat compressFormat;

    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public Bitmap getCurrentBitmap() {
        return bitmap;
    }

    /**
     * Restores the gallery and share buttons and the back icon, then lets the fragment for
     * currentPage handle back. Cases 0 to 10 cover every pager page, so the leave-or-confirm
     * branch is reached only when currentPage is outside that range.
     */
    @Override
    public void onBackPressed() {
        galleryButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_light));

        switch (currentPage) {
            case 0:
                baseFragment.backToMain();
                break;
            case 1:
                filterFragment.backToMain();
                break;
            case 2:
                beautyFragment.backToMain();
                break;
            case 3:
                frameFragment.backToMain();
                break;
            case 4:
                effectFragment.backToMain();
                break;
            case 5:
                textFragment.backToMain();
                break;
            case 6:
                stickerFragment.backToMain();
                break;
            case 7:
                doodleFragment.backToMain();
                break;
            case 8:
                adjustFragment.backToMain();
                break;
            case 9:
                mosaicFragment.backToMain();
                break;
            case 10:
                cropFragment.backToMain();
                break;
            default: {
                // With no unsaved edits the result is set and the activity closes; otherwise a
                // dialog asks first, and yes finishes without setting a result while no keeps
                // editing.
                if (isUnchanged()) {
                    returnResult();
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.leave_without_saving);
                    // Not cancelable, so back or an outside tap cannot dismiss it; one of the two
                    // buttons must be chosen.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            self.finish();
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestFullScreen();
        setContentView(R.layout.activity_image_editor);
        initViews();
        readIntentExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if (saveTask != null) {
            saveTask.cancel(true);
        }

        if (historyManager != null) {
            historyManager.release();
        }

        // A save still compressing the bitmap keeps it: cancel does not stop the compress.
        Bitmap bitmap = getCurrentBitmap();
        if (bitmap != null && (saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED)) {
            bitmap.recycle();
        }
    }

    /**
     * A save with no counted edits does nothing. A running save is cancelled first, and its
     * onCancelled dismisses its own dialog before the new task shows another.
     */
    public void saveImage() {
        if (editCount <= 0) {
            return;
        }

        if (saveTask != null) {
            saveTask.cancel(true);
        }

        saveTask = new SaveTask();
        saveTask.execute(new Bitmap[]{getCurrentBitmap()});
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 管理编辑页面的 PagerAdapter，每个 page 就是一个 fragment
     */
    public final class EditPagerAdapter extends FragmentPagerAdapter {
        public EditPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    return baseFragment;
                }
                case 1:
                    return filterFragment;
                case 2:
                    return beautyFragment;
                case 3:
                    return frameFragment;
                case 4:
                    return effectFragment;
                case 5:
                    return textFragment;
                case 6:
                    return stickerFragment;
                case 7:
                    return doodleFragment;
                case 8:
                    return adjustFragment;
                case 9:
                    return mosaicFragment;
                case 10:
                    return cropFragment;
                default: {
                    // getCount is 11, so the pager never asks for a position that reaches this
                    // default.
                    return BaseFragment.newInstance();
                }
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem.
            return 11;
        }
    }

    /**
     * Sends undo to the fragment for currentPage; page 0 and any other value do nothing.
     */
    public final class UndoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (currentPage) {
                case 1:
                    filterFragment.undo();
                    break;
                case 2:
                    beautyFragment.undo();
                    break;
                case 3:
                    frameFragment.undo();
                    break;
                case 4:
                    effectFragment.undo();
                    break;
                case 5:
                    textFragment.undo();
                    break;
                case 6:
                    stickerFragment.undo();
                    break;
                case 7:
                    doodleFragment.undo();
                    break;
                case 8:
                    adjustFragment.undo();
                    break;
                case 9:
                    mosaicFragment.undo();
                    break;
                case 10:
                    cropFragment.undo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With no edits it only sets the result and asks for no permission; otherwise it asks for
     * write storage access, and saveImage runs once access is granted.
     */
    public final class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A SaveTask keeps the shareMode it was created with, so it must be set before the
            // task is created.
            shareMode = false;
            if (editCount == 0) {
                returnResult();
                return;
            }
            PermissionManager.with(getApplicationContext())
                    .request(
                            new PermissionRequest.Builder().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                            new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    saveImage();
                                }

                                @Override
                                public void onDenied(List<String> list) {
                                    TypedToast.show(getApplicationContext(),
                                            self.getResources().getString(R.string.permissions_not_granted),
                                            0,
                                            1);
                                }
                            }
                    );
        }
    }

    public final class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openImagePicker();
        }
    }

    /**
     * Share runs a new SaveTask directly, with no edit count check and no permission request, so
     * even an unedited image is written and shared.
     */
    public final class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareMode = true;
            saveTask = new SaveTask();
            saveTask.execute(new Bitmap[]{getCurrentBitmap()});
        }
    }

    /**
     * Decodes the given path in the background and falls back to the template chosen by
     * displayIndex when decoding yields null; the result is shown without counting an edit.
     */
    public final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(String... strings) {
            // Nine templates, so the fallback needs a displayIndex from 0 to 8.
            final int[] images = {
                    R.drawable.template_1,
                    R.drawable.template_2,
                    R.drawable.template_3,
                    R.drawable.template_4,
                    R.drawable.template_5,
                    R.drawable.template_6,
                    R.drawable.template_7,
                    R.drawable.template_8,
                    R.drawable.template_9,
            };

            // Only the parent folder is created here; a failure to create it is printed and the
            // load continues.
            File dummyImageFile = new File(XiaoBeautify.getContext().getExternalFilesDir(null), "xiaoxi/lucky.jpg");

            try {
                dummyImageFile.getParentFile().mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A path that cannot be decoded gives null here, which selects the template branch.
            Bitmap bitmap = ImageUtils.getBitmap(strings[0]);

            if (bitmap != null) {
                return ImageUtils.getBitmap(strings[0]);
            } else {
                return BitmapFactory.decodeResource(getResources(), images[displayIndex]);
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            updateBitmap(result, false);
        }
    }

    /**
     * Writes the bitmap off the main thread, either for sharing or to the album according to the
     * mode copied at creation, then reports on the main thread.
     */
    public final class SaveTask extends AsyncTask<Bitmap, Void, Boolean> {
        /**
         * Created only in save mode; every dismiss below checks the same mode, so it is never
         * touched in share mode.
         */
        public Dialog progressDialog;
        // The mode this task was started in; a later tap on save or share changes only the
        // activity's field, so this task dismisses the dialog it made and shares what it saved.
        private final boolean shareMode = EditImageActivity.this.shareMode;

        @Override
        public Boolean doInBackground(Bitmap... params) {
            // A false result shows the save error toast in onPostExecute.
            if (TextUtils.isEmpty(outputPath)) {
                return false;
            }


            final String[] fileNameList = {"magic_wand", "panda", "raccoon", "wind_chimes", "badminton", "wuzhen", "xizha"};
            int nameIndex = new Random().nextInt(7);
            final String fileName = fileNameList[nameIndex];

            String cacheDir = XiaoBeautify.getContext().getCacheDir() + "/seagull";

            // && binds tighter than ||, so PNG is chosen when the output path is PNG,
            // compressFormat is PNG, or the source is PNG; for example a PNG source with a JPEG
            // output path and no format still gives .png.
            boolean isPng = ImageUtils.getImageType(outputPath) != null &&
                    ImageUtils.getImageType(outputPath).equals(ImageUtils.ImageType.TYPE_PNG) ||
                    compressFormat == Bitmap.CompressFormat.PNG ||
                    ImageUtils.getImageType(filePath) != null &&
                            ImageUtils.getImageType(filePath).equals(ImageUtils.ImageType.TYPE_PNG);
            String imageExt = isPng ? ".png" : ".jpeg";
            // Dashes in the unique id become underscores, then a random number from 0 to 999 and
            // the extension follow, so a name looks like X_Y_417.png.
            savedFileName = UniqueIds.next().replaceAll("-", "_") + "_" + new Random().nextInt(1000) + imageExt;
            // This cache-folder path is what the share branch turns into a content URI.
            savedFilePath = cacheDir + "/" + savedFileName;

            Bitmap newBitmap = params[0];
            // The bitmap is handed to ImageSaver with the generated name, and its boolean result
            // decides onPostExecute's branch.
            if (shareMode) {
                return ImageSaver.saveForShare(EditImageActivity.this, params[0], savedFileName);
            } else {
                return ImageSaver.saveToAlbum(EditImageActivity.this, params[0], savedFileName);
            }
        }

        @Override
        public void onCancelled(Boolean result) {
            super.onCancelled(result);
            if (!shareMode) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (!shareMode) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!shareMode) {
                progressDialog.dismiss();
            }
            if (result) {
                markSaved();
                returnResult();
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/xiaoxi";
                if (shareMode) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is the package name plus .authority, so it must match a
                    // FileProvider declared with that authority or getUriForFile throws.
                    Uri contentUri = FileProvider.getUriForFile(EditImageActivity.this, XiaoBeautify.getContext().getPackageName() + ".authority", new File(savedFilePath));
                    share.putExtra(Intent.EXTRA_STREAM, contentUri);

                    startActivity(Intent.createChooser(share, "分享至"));
                } else {
                    ToastUtils.showShort("图片已保存至" + path);
                }
            } else {
                Toast.makeText(self, R.string.save_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (!shareMode) {
                progressDialog = createProgressDialogById(self, R.string.saving_image, false);
                progressDialog.show();
            }
        }
    }
}
