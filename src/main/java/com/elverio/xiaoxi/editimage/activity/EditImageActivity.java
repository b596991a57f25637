/*
 * Runs an image editor around one displayed bitmap. The launching intent supplies a source path
 * and an output path. readIntentExtras hands the source to a single-thread executor, which decodes
 * the file, or a bundled drawable when no file exists, and posts the result to the main thread.
 * changeMainBitmap then displays it. The integer mode picks which of eighteen pager pages the
 * apply button and back key talk to. changeMainBitmap with autoEdit feeds the undo helper and
 * edit_count. Save, share and collect run SaveImageTask on currentBitmap, and returnResult builds
 * the activity result. onCreate must create the views and the executor before readIntentExtras
 * submits the first load.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elverio.xiaoxi.BaseActivity;
import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.fragment.AddBackgroundFragment;
import com.elverio.xiaoxi.editimage.fragment.AddBorderFragment;
import com.elverio.xiaoxi.editimage.fragment.BeautyFragment;
import com.elverio.xiaoxi.editimage.fragment.ChartEditFragment;
import com.elverio.xiaoxi.editimage.fragment.ColorModifyFragment;
import com.elverio.xiaoxi.editimage.fragment.CutoutEditFragment;
import com.elverio.xiaoxi.editimage.fragment.EditCropFragment;
import com.elverio.xiaoxi.editimage.fragment.EditImageStickerFragment;
import com.elverio.xiaoxi.editimage.fragment.EditMenuFragment;
import com.elverio.xiaoxi.editimage.fragment.EditRotateFragment;
import com.elverio.xiaoxi.editimage.fragment.EditStrokeFragment;
import com.elverio.xiaoxi.editimage.fragment.FilterEffectsFragment;
import com.elverio.xiaoxi.editimage.fragment.FilterFragment;
import com.elverio.xiaoxi.editimage.fragment.GridLineFragment;
import com.elverio.xiaoxi.editimage.fragment.LitchiTextFragment;
import com.elverio.xiaoxi.editimage.fragment.MosaicFragment;
import com.elverio.xiaoxi.editimage.fragment.RoundedCornerFragment;
import com.elverio.xiaoxi.editimage.fragment.ShapeImageFragment;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouch;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.snackbar.Snackbar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.flag.FlagView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.yalantis.ucrop.util.FileUtils;

import permissionhelper.PermissionListener;
import permissionhelper.PermissionManager;
import permissionhelper.PermissionRequest;

import app.binding.ActivityEditImageBinding;
import app.binding.ColorIdentifyDialogBinding;

import guide.GuideBuilder;
import guide.GuideController;

import highlight.RoundedHighlight;

import runtimepermission.PermissionRequester;
import runtimepermission.PermissionCallback;

import statusbar.StatusBarUtils;

import undo.UndoHelper;

import app.imageedit.DateUtils;
import app.imageedit.ImageCompressEngine;
import app.imageedit.LanguageUtils;
import app.imageedit.MediaUtils;
import utils.PictureImageEngine;
import app.imageedit.SnackbarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity that edits an image and saves, shares or collects the result.
 */

public class EditImageActivity extends BaseActivity {
    /**
     * Key for the source path, used both in the launching intent and in the result intent built by
     * returnResult.
     */
    public static final String FILE_PATH = "file_path";
    /**
     * Key for the output path; it is read in readIntentExtras, echoed in the result and inserted
     * into the media store, and an empty value makes SaveImageTask fail.
     */
    public static final String EXTRA_OUTPUT = "extra_output";

    /**
     * Result key that carries whether edit_count is above zero when returnResult runs.
     */
    private static final String IMAGE_IS_EDIT = "image_is_edit";
    private String pictureRequestCode;

    /**
     * Index into the nine-entry drawable array in loadImageAsync, used only when the source file
     * does not exist, so it must be 0 to 8 in that case; the intent default is 0.
     */
    private int displayImageIndex;

    /**
     * Starts as the intent's path and is replaced by the picker result in openImagePicker before
     * the new load is submitted.
     */
    public String filePath;
    /**
     * Written on the executor thread by loadSourceImage and read on the main thread by
     * displaySourceBitmap after the post.
     */
    private Bitmap sourceBitmap;
    /**
     * The bitmap on screen; saves, the color dialog and the undo push all read it, and onDestroy
     * may recycle it.
     */
    private Bitmap currentBitmap;
    private Drawable placeholderDrawable;

    /**
     * Page index of the active tool: 0 is the main menu and 1 to 17 are tool pages, while any
     * other value lets onBackPressed take the exit branch.
     */
    public int mode = 0;
    public String sourcePath;

    public String outputPath;

    public EditMenuFragment editMenuFragment;
    public EditImageStickerFragment stickerFragment;
    public FilterFragment filterFragment;
    public EditCropFragment cropFragment;
    public EditRotateFragment rotateFragment;
    public LitchiTextFragment textFragment;
    public EditStrokeFragment strokeFragment;
    public BeautyFragment beautyFragment;
    public AddBorderFragment borderFragment;
    public RoundedCornerFragment roundedCornerFragment;
    public AddBackgroundFragment backgroundFragment;
    public MosaicFragment mosaicFragment;
    public FilterEffectsFragment filterEffectsFragment;
    /**
     * Counts edits made through changeMainBitmap with autoEdit. At zero, saving sets the result
     * without writing a file.
     */
    public int edit_count = 0;
    /**
     * Set by markEdited after a successful save and cleared by recordEdit on each new edit;
     * isSaved reads it together with edit_count.
     */
    private boolean edited = false;
    /**
     * Created with one thread in onCreate, so loads submitted by loadImageAsync run one after
     * another in submission order.
     */
    public ExecutorService executor;
    public Dialog loadingDialog;
    private int pageColor = Color.BLACK;
    /**
     * This flag and shareMode are copied into each SaveImageTask when the task is constructed, so
     * changing them later does not affect a running save.
     */
    private boolean collectMode;
    private SharedPreferences preferences;
    private boolean shareMode;
    /**
     * The most recently started save; startSaveTask cancels it before replacing it, and onDestroy
     * cancels it and checks its status before recycling.
     */
    private SaveImageTask saveTask;
    private PictureSelectorStyle selectorStyle;
    private String[] storagePermissions;
    private EditImageActivity hostActivity;
    private Snackbar snackbar;
    public int languageIndex = 0;
    private int minFileSize = 0;
    private String permissionMessage;
    public ShapeImageFragment shapeFragment;
    /**
     * Persisted under "octopus_show_time"; initViews shows the guide only while the stored value
     * is below 2.
     */
    private int guideShowTimes = 0;
    public CutoutEditFragment cutoutFragment;
    private UndoHelper undoHelper;
    private PowerMenu powerMenu;
    public ColorModifyFragment colorModifyFragment;
    public GridLineFragment gridLineFragment;
    /**
     * Set in doInBackground and read in onPostExecute to build the share URI, so both run for the
     * same task.
     */
    private String cachePath;
    private EditPagerAdapter pagerAdapter;
    /**
     * Set through setCompressFormat; PNG makes doInBackground choose a png suffix unless the
     * output path already decided it.
     */
    private Bitmap.CompressFormat compressFormat;
    /**
     * Overwritten by loadSourceImage from the loaded file, and again by doInBackground when it
     * chooses the save suffix.
     */
    public ImageUtils.ImageType imageType = ImageUtils.ImageType.TYPE_JPG;
    private String fileName;
    public ChartEditFragment chartFragment;
    public ActivityEditImageBinding binding;
    public Bitmap capturedBitmap, resultBitmap, editedBitmap;

    /**
     * Shows a toast and does not launch when the path is null or empty; otherwise it packs the
     * four values under the keys read back by readIntentExtras.
     */
    public static void start(Activity context, String path, String absoluteOutputPath, String pictureRequestCode, int displayImageIndex) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent it = new Intent(context, EditImageActivity.class);
        it.putExtra(FILE_PATH, path);
        it.putExtra(EXTRA_OUTPUT, absoluteOutputPath);
        it.putExtra("display_image_index", displayImageIndex);
        it.putExtra("picture_request_code", pictureRequestCode);

        context.startActivity(it);
    }

    /**
     * Reads the launch extras into fields and then starts decoding; display_image_index defaults
     * to 0 when absent.
     */
    private void readIntentExtras() {
        filePath = getIntent().getStringExtra(FILE_PATH);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        displayImageIndex = getIntent().getIntExtra("display_image_index", 0);
        pictureRequestCode = getIntent().getStringExtra("picture_request_code");
        loadImageAsync(filePath);
    }

    private void initViews() {
        hostActivity = EditImageActivity.this;
        // All persisted settings live in this private preferences file: page color, guide count,
        // language and the storage-permission flag.
        preferences = getSharedPreferences("com.elverio.xiaoxi_preferences", MODE_PRIVATE);
        languageIndex = LanguageUtils.getLanguageChoice(preferences);
        binding.viewFlipper.setInAnimation(this, R.anim.in_bottom_to_top);
        binding.viewFlipper.setOutAnimation(this, R.anim.out_bottom_to_top);
        // top toolbar
        binding.apply.setOnClickListener(new ApplyClickListener());
        binding.saveBtn.setOnClickListener(new SaveClickListener());
        binding.backBtn.setOnClickListener(this::onBackButtonClick);
        binding.selectFromAlbum.setOnClickListener(new OpenGalleryClickListener());
        binding.moreOption.setOnClickListener(this::onPowerMenuClick);
        // Must exist before the adapter is attached, because getItem(0) returns this field rather
        // than creating a fragment.
        editMenuFragment = EditMenuFragment.newInstance();

        //read page color and guide show times
        pageColor = preferences.getInt("edit_page_color", Color.BLACK);
        guideShowTimes = preferences.getInt("octopus_show_time", 0);
        // The status bar and root layout both take the stored page color, which is black when no
        // value was saved.
        StatusBarUtils.setColor(this, pageColor, false);
        binding.rootLayout.setBackgroundColor(pageColor);

        selectorStyle = new PictureSelectorStyle();
        //minimum file size of pictures that can be selected
        minFileSize = 5;
        // The adapter reads the fragment fields only when the pager asks for a page, so every
        // field below must be assigned before setAdapter runs.
        pagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
        //init sticker fragment
        stickerFragment = EditImageStickerFragment.newInstance();
        filterFragment = FilterFragment.newInstance();
        filterEffectsFragment = FilterEffectsFragment.newInstance();
        cropFragment = EditCropFragment.newInstance();
        rotateFragment = EditRotateFragment.newInstance();
        textFragment = LitchiTextFragment.newInstance();
        strokeFragment = EditStrokeFragment.newInstance();
        beautyFragment = BeautyFragment.newInstance();
        borderFragment = AddBorderFragment.newInstance();
        mosaicFragment = MosaicFragment.newInstance();
        roundedCornerFragment = RoundedCornerFragment.newInstance();
        backgroundFragment = AddBackgroundFragment.newInstance();
        colorModifyFragment = ColorModifyFragment.newInstance();
        shapeFragment = ShapeImageFragment.newInstance();
        cutoutFragment = CutoutEditFragment.newInstance();
        gridLineFragment = GridLineFragment.newInstance();
        chartFragment = ChartEditFragment.newInstance();
        binding.viewPager.setCurrentItem(0);
        // Sets the shape view's height to the screen width and lets its width wrap; this is
        // skipped when the view has no layout params yet.
        ViewGroup.LayoutParams layoutParams = binding.effectiveShapeView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ScreenUtils.getScreenWidth();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.effectiveShapeView.setLayoutParams(layoutParams);
        }
        binding.viewPager.setAdapter(pagerAdapter);
        binding.gpuImageView.setVisibility(View.GONE);
        //limit two times
        if (guideShowTimes < 2) {
            // The counter is incremented and saved before the guide appears, so the guide shows on
            // at most two launches even if it is dismissed early.
            guideShowTimes++;
            preferences.edit().putInt("octopus_show_time", guideShowTimes).apply();
            showGuide(binding.viewPager);
        }
        binding.imageViewTouch.setFlingListener(new ImageViewTouch.OnImageFlingListener() {
            @Override
            public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a downward fling (positive vertical velocity) hides the text tool's
                // keyboard; an upward fling is ignored.
                if (velocityY > 1) {
                    hideTextFragmentIfAdded();
                }
            }
        });
        // Created last; changeMainBitmap with autoEdit pushes into it, so no edit may arrive
        // before initViews finishes.
        undoHelper = new UndoHelper(this, binding.redoUodoPanel);
    }

    private void showGuide(View view) {
        // Highlights the given view with a rounded outline of radius 12 over the edit_view_guide
        // layout; tapping tv_i_know removes the overlay.
        new GuideBuilder(this)
                .setAnchor(view)
                .addHighLight(view, new RoundedHighlight(12))
                .setLayoutRes(R.layout.edit_view_guide)
                .setCancelable(true)
                .setOnViewClickListener(R.id.tv_i_know, (guideView, controller) -> dismissGuide(guideView, (GuideController) controller))
                .setOnGuideChangedListener(new GuideBuilder.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(GuideController controller) {
                    }

                    @Override
                    public void onShowed(GuideController controller) {
                        com.blankj.utilcode.util.LogUtils.i("on guide show: " + controller.getGuideView() + "\n and size is" + controller.getGuideView().getWidth() + " " + controller.getGuideView().getHeight());
                    }
                }).show();
    }

    /**
     * Removes the guide overlay through its controller.
     */
    private static void dismissGuide(View view, GuideController controller) {
        controller.remove();
    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    private void onPowerMenuClick(View v) {
        showPowerMenu();
    }

    /**
     * Called after a save succeeds, so isSaved stays true until the next recordEdit.
     */
    public void markEdited() {
        edited = true;
    }

    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    /**
     * True when nothing was edited or the last edit has been saved. Two edits then a save gives
     * true; one more edit sets edited back to false and returns false.
     */
    public boolean isSaved() {
        return edited || edit_count == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Data binding inflates the layout before initViews touches any bound view.
        super.onCreate(savedInstanceState);
        initImageLoaderIfNeeded();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_edit);
        initViews();
        // The executor is created after initViews but before readIntentExtras, because
        // loadImageAsync submits to it.
        executor = Executors.newFixedThreadPool(1);
        loadingDialog = BaseActivity.createProgressDialogById(this, R.string.saving_image, false);
        //accept the values from intent
        readIntentExtras();
    }

    /**
     * Ignores null, and ignores the bitmap already shown, so repeating a call neither pushes undo
     * nor counts an edit. With autoEdit the old and new bitmaps go to the undo helper (the old one
     * is null on the first image) and edit_count rises. The new bitmap is then displayed fit to
     * screen.
     */
    public void changeMainBitmap(Bitmap bitmap, boolean autoEdit) {
        if (bitmap == null) {
            return;
        }
        if (currentBitmap == null || currentBitmap != bitmap) {
            if (autoEdit) {
                undoHelper.push(currentBitmap, bitmap);
                recordEdit();
            }
            currentBitmap = bitmap;
            //display the image
            binding.imageViewTouch.setImageBitmap(bitmap);
            binding.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }

    /**
     * The toolbar icons are restored first, then pages 0 to 17 each hand back to their fragment.
     * Only a mode outside that range reaches the exit path.
     */
    @Override
    public void onBackPressed() {
        // These toolbar icons are restored for every mode, including the exit branch.
        binding.selectFromAlbum.setVisibility(View.VISIBLE);
        binding.moreOption.setVisibility(View.VISIBLE);
        binding.backBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
        switch (mode) {
            case 0:
                editMenuFragment.closeEditor();
                break;
            case 1:
                stickerFragment.restoreMainToolbar();
                break;
            case 2:
                filterFragment.backToMain();
                break;
            case 3:
                cropFragment.showMainMenu();
                break;
            case 4:
                rotateFragment.restoreMainMenu();
                break;
            case 5:
                textFragment.resetToEdit();
                break;
            case 6:
                strokeFragment.showMainPanel();
                break;
            case 7:
                filterEffectsFragment.resetToOriginal();
                break;
            case 8:
                beautyFragment.resetSettings();
                break;
            case 9:
                borderFragment.exitBorderMode();
                break;
            case 10:
                mosaicFragment.exitMosaicMode();
                break;
            case 11:
                roundedCornerFragment.restoreMainToolbar();
                break;
            case 12:
                backgroundFragment.backToMain();
                break;
            case 13:
                colorModifyFragment.restoreToolbar();
                break;
            case 14:
                shapeFragment.resetEditState();
                break;
            case 15:
                cutoutFragment.restoreEditorUi();
                break;
            case 16:
                gridLineFragment.restoreMainView();
                break;
            case 17:
                chartFragment.restoreEditorView();
                break;
            // Any mode outside 0 to 17 lands here; a saved or unedited image goes to returnResult
            // and skips the dialog.
            default:
                if (isSaved()) {
                    returnResult();
                    return;
                } else {
                    // Not cancelable, so only the buttons close it: confirm finishes the activity
                    // without saving and cancel keeps editing.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(EditImageActivity.this);
                    dialog.setMessage(R.string.exit_without_save)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    hostActivity.finish();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    dialog.create().show();
                }
                break;
        }
    }

    /**
     * Cancels a pending save, stops the loader thread and drops queued loads, frees the undo
     * history, then recycles the displayed bitmap once no save is writing it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }
        if (undoHelper != null) {
            undoHelper.release();
        }
        // recycle the current bitmap, unless a save is still compressing it (cancel does not stop
        // the compress)
        Bitmap tmp = getMainBitmap();
        if (tmp != null && (saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED)) {
            tmp.recycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * when the user clicked the save button.
     */
    public final class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap on save always means a gallery save, so both mode flags are reset before the
            // task snapshots them.
            shareMode = false;
            collectMode = false;
            // With no recorded edits nothing is written; the result is set from the original
            // paths.
            if (edit_count == 0) {
                returnResult();
            } else {
                boolean permitted = preferences.getBoolean("allow_storage_permission", false);
                //explain the storage permission until it has been granted once
                if (!permitted) {
                    permissionMessage = getString(R.string.storage_permission_description);
                    snackbar = SnackbarUtils.makeSnackbar(permissionMessage, hostActivity.findViewById(android.R.id.content));
                    SnackbarUtils.showSnackbar(snackbar);
                }
                // API 34 and up goes through the visual-media request, which allows partial
                // access; lower levels use requestStoragePermission.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    requestMediaPermissions();
                } else {
                    requestStoragePermission();
                }
            }
        }
    }

    /**
     * Called only from the permission-granted callbacks; it does nothing without edits, cancels
     * any earlier save, and passes the currently displayed bitmap.
     */
    public void startSaveTask() {
        if (edit_count <= 0) {
            return;
        }
        AsyncTask task = saveTask;
        if (task != null) {
            task.cancel(true);
        }
        saveTask = new SaveImageTask();
        saveTask.execute(currentBitmap);
    }

    /**
     * Runs one save in share, collect or gallery mode, chosen by shareMode and collectMode. The
     * progress dialog exists only when shareMode is false, and onPostExecute and both onCancelled
     * methods dismiss it under the same test, so the task keeps the modes it was created with:
     * a later tap on save, share or collect changes only the activity's fields.
     */
    class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        private final boolean shareMode = EditImageActivity.this.shareMode;
        private final boolean collectMode = EditImageActivity.this.collectMode;
        private Dialog dialog;
        private Bitmap bitmap;
        private String targetDir;
        private File imageDir;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (!shareMode) {
                dialog = BaseActivity.createProgressDialogById(hostActivity, R.string.saving_image, false);
                dialog.show();
            }
        }

        @Override
        public Boolean doInBackground(Bitmap... params) {
            // A missing output path fails the save, which leads to the save_error toast in
            // onPostExecute.
            if (TextUtils.isEmpty(outputPath))
                return false;
            String imageName;
            String originSuffix = ".";
            // if the output path contain suffix,just use it, else from the origin file(filePath)
            if (ImageUtils.getImageType(outputPath) != null && ImageUtils.getImageType(outputPath).equals(ImageUtils.ImageType.TYPE_PNG)) {
                originSuffix += "png";
                imageType = ImageUtils.ImageType.TYPE_PNG;
            } else if (compressFormat == Bitmap.CompressFormat.PNG) {
                originSuffix += "png";
                imageType = ImageUtils.ImageType.TYPE_PNG;
            } else if (ImageUtils.getImageType(filePath) != null && ImageUtils.getImageType(filePath).equals(ImageUtils.ImageType.TYPE_PNG)) {
                originSuffix += "png";
                imageType = ImageUtils.ImageType.TYPE_PNG;
            } else {
                originSuffix += "jpeg";
                imageType = ImageUtils.ImageType.TYPE_JPG;
            }
            String pathname = XiaoBeautify.getApp().getCacheDir() + "/seagull";
            // just support png and jpg,so I can ensure the suffix.
            String name = DateUtils.getDate().replaceAll("-", "_");
            int random = new Random().nextInt(1000);
            imageName = name + "_" + random + originSuffix;
            fileName = imageName;
            // onPostExecute builds the share URI from this path, so it must match where
            // saveBitmapToCache writes imageName.
            cachePath = pathname + "/" + imageName;
            bitmap = params[0];
            // Share writes to the cache; collect writes to the app's external files under
            // /collect; otherwise the image goes to Pictures/xiaoxi in external storage.
            if (shareMode) {
                return MediaUtils.saveBitmapToCache(hostActivity, params[0], imageName);
            } else if (collectMode) {
                imageDir = new File(XiaoBeautify.getApp().getExternalFilesDir(null), "/collect");
                return MediaUtils.saveBitmapToDirectory(hostActivity, params[0], imageName, imageDir);
            } else {
                imageDir = new File(Environment.getExternalStorageDirectory(), "/Pictures/xiaoxi");
                return MediaUtils.saveBitmapToDirectory(hostActivity, params[0], imageName, imageDir);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!shareMode) {
                dialog.dismiss();
            }
            if (result) {
                markEdited();
                returnResult();
                if (collectMode) {
                    // Rebuilds the same directory doInBackground used, only to name it in the
                    // toast.
                    targetDir = XiaoBeautify.getApp().getExternalFilesDir(null) + "/collect";
                } else {
                    targetDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/xiaoxi";
                }
                if (shareMode) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(
                            hostActivity
                            , XiaoBeautify.getApp().getPackageName() + ".authority"
                            , new File(cachePath)
                    );
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "分享至"));
                } else {
                    ToastUtils.showShort(collectMode ? getString(R.string.picture_collected) : (getString(R.string.picture_saved) + targetDir));
                }
            } else {
                Toast.makeText(hostActivity, R.string.save_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled(Boolean result) {
            super.onCancelled(result);
            if (!shareMode) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (!shareMode) {
                dialog.dismiss();
            }
        }
    }

    public final class ApplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each tool page starts its own apply work; mode 0, mode 13 and any other value do
            // nothing here.
            switch (mode) {
                case 1:
                    stickerFragment.startStickerRender();
                    break;
                case 2:
                    filterFragment.saveImage();
                    break;
                case 3:
                    cropFragment.startCrop();
                    break;
                case 4:
                    rotateFragment.saveRotation();
                    break;
                case 5:
                    // The watermark flag is cleared before applyText, so this apply is treated as
                    // plain text.
                    textFragment.setWatermarkApplied(false);
                    textFragment.applyText();
                    break;
                case 6:
                    strokeFragment.loadInBackground();
                    break;
                case 7:
                    filterEffectsFragment.prepareFilterRender();
                    break;
                case 8:
                    beautyFragment.applyAndReset();
                    break;
                case 9:
                    borderFragment.applyBorder();
                    break;
                case 10:
                    mosaicFragment.applyMosaic();
                    break;
                case 11:
                    roundedCornerFragment.applyRoundedCornerAsync();
                    break;
                case 12:
                    backgroundFragment.saveImage();
                    break;
                case 16:
                    gridLineFragment.loadBitmapAsync();
                    break;
                case 14:
                    shapeFragment.processImageAsync();
                    break;
                case 15:
                    cutoutFragment.startCutoutTask();
                    break;
                case 17:
                    chartFragment.startRendering();
                    break;
            }

        }
    }

    /**
     * Every counted edit reopens the unsaved state, so leaving afterwards asks for confirmation
     * until the next successful save.
     */
    public void recordEdit() {
        edit_count++;
        edited = false;
    }

    /**
     * Sets RESULT_OK with the original source and output paths and the edited flag, and inserts
     * the output path into the media store. It does not finish the activity. The prompt appears
     * only for an unedited image outside share mode.
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        intent.putExtra(IMAGE_IS_EDIT, edit_count > 0);
        MediaUtils.insertImageIntoMediaStore(this, outputPath);
        setResult(RESULT_OK, intent);
        if (edit_count == 0 && !shareMode) {
            ToastUtils.showShort(getString(R.string.modify_picture_prompt));
        }
    }

    /**
     * Shows the loaded image without autoEdit, so loading never counts as an edit or enters undo
     * history.
     */
    private void displaySourceBitmap() {
        if (sourceBitmap == null) {
            return;
        }
        changeMainBitmap(sourceBitmap, false);
    }

    /**
     * Decoding happens on the executor thread, and views may only be changed on the main thread,
     * so the display step is posted to the main looper.
     */
    private void scheduleDisplay() {
        new Handler(Looper.getMainLooper()).post(this::displaySourceBitmap);
    }

    public void loadImageAsync(String cameraImagePath) {
        // Nine bundled drawables that stand in when the source file is missing; displayImageIndex
        // selects one.
        int[] srcs = new int[]{
                R.drawable.featured_material8,
                R.drawable.featured_material1,
                R.drawable.featured_material2,
                R.drawable.featured_material3,
                R.drawable.featured_material4,
                R.drawable.featured_material5,
                R.drawable.featured_material6,
                R.drawable.featured_material9,
                R.drawable.featured_material7};
        executor.submit(() -> {
            loadSourceImage(cameraImagePath, srcs);
        });
    }

    /**
     * The load runs in the catch block, which is always reached because the try block throws. A
     * content URI is resolved to a file path; an existing file at filePath is read directly;
     * otherwise the selected drawable is decoded as JPG. Both callers pass filePath, so the two
     * names refer to one path.
     */
    private void loadSourceImage(String cameraImagePath, int[] srcs) {
        File file = new File(XiaoBeautify.getApp().getExternalFilesDir(null), "xiaoxi/lucky.jpg");
        try {
            throw new NullPointerException();
        } catch (Exception e) {
            e.printStackTrace();
            //content path also can load
            String path = FileUtils.getPath(this, Uri.parse(cameraImagePath));
            if (FileUtils.isContent(cameraImagePath)) {
                sourcePath = path;
                sourceBitmap = ImageUtils.getBitmap(path);
                imageType = ImageUtils.getImageType(path);
            } else {
                if (com.blankj.utilcode.util.FileUtils.isFileExists(filePath)) {
                    sourcePath = cameraImagePath;
                    sourceBitmap = ImageUtils.getBitmap(filePath);
                    imageType = ImageUtils.getImageType(filePath);
                } else {
                    // The placeholder drawable and the decoded bitmap come from the same resource.
                    placeholderDrawable = ContextCompat.getDrawable(this, srcs[displayImageIndex]);
                    sourceBitmap = BitmapFactory.decodeResource(getResources(), srcs[displayImageIndex]);
                    imageType = ImageUtils.ImageType.TYPE_JPG;
                }
            }
            // Posted in every branch; displaySourceBitmap returns early if decoding left
            // sourceBitmap null.
            scheduleDisplay();
        }
    }

    private void hideTextFragmentIfAdded() {
        // Only a fragment attached to the activity can hide its keyboard, so a text tool that was
        // never added is skipped.
        if (textFragment.isAdded()) {
            textFragment.hideKeyboard();
        }
    }

    public Bitmap getMainBitmap() {
        // Null until the first load is displayed; callers such as the color dialog dereference it
        // directly.
        return currentBitmap;
    }

    public class EditPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public EditPagerAdapter(FragmentManager fragmentManager) {
            // resume only the current fragment
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // Matches the eighteen positions 0 to 17 handled in getItem.
            return 18;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fields created in initViews, so each page keeps the same fragment; a
            // position outside the switch gets a new menu fragment.
            switch (position) {
                case 0:
                    return editMenuFragment;
                case 1:
                    return stickerFragment;
                case 2:
                    return filterFragment;
                case 3:
                    return cropFragment;
                case 4:
                    return rotateFragment;
                case 5:
                    return textFragment;
                case 6:
                    return strokeFragment;
                case 7:
                    return beautyFragment;
                case 8:
                    return filterEffectsFragment;
                case 9:
                    return borderFragment;
                case 10:
                    return mosaicFragment;
                case 11:
                    return roundedCornerFragment;
                case 12:
                    return backgroundFragment;
                case 13:
                    return shapeFragment;
                case 14:
                    return colorModifyFragment;
                case 15:
                    return cutoutFragment;
                case 16:
                    return gridLineFragment;
                case 17:
                    return chartFragment;
            }
            return EditMenuFragment.newInstance();
        }
    }

    private void showPowerMenu() {
        // Item order fixes the listener positions: 0 share, 1 collect, 2 identify color. On a 1080
        // by 2340 app screen the menu sits 108 pixels left and 70 down from the button.
        powerMenu = new PowerMenu.Builder(this)
                .addItem(new PowerMenuItem(getString(R.string.share), false))
                .addItem(new PowerMenuItem(getString(R.string.collect), false))
                .addItem(new PowerMenuItem(getString(R.string.identify_color), false))
                .setAnimation(MenuAnimation.FADE).setMenuRadius(12).setMenuShadow(10)
                .setTextSize(18)
                .setTextColor(ContextCompat.getColor(hostActivity, R.color.text_color))
                .setTextGravity(Gravity.CENTER)
                .setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.WHITE)
                .setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider, null))
                .setSelectedMenuColor(ContextCompat.getColor(hostActivity, R.color.colorPrimary))
                .setOnMenuItemClickListener(menuClickListener)
                .build();
        // The menu is shifted left by 10% of the app screen width and down by 3% of its height.
        powerMenu.showAsDropDown(binding.moreOption, -(int) (ScreenUtils.getAppScreenWidth() * 0.1), (int) (ScreenUtils.getAppScreenHeight() * 0.03));
    }

    private final OnMenuItemClickListener<PowerMenuItem> menuClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            //dismiss menu
            powerMenu.setSelectedPosition(position);
            powerMenu.dismiss();
            // Share runs a save straight away without a permission request and without checking
            // edit_count.
            if (position == 0) {
                shareMode = true;
                saveTask = new SaveImageTask();
                saveTask.execute(currentBitmap);
            } else if (position == 1) {
                // Counts files already in the collect folder before allowing another collect.
                List<File> files = com.blankj.utilcode.util.FileUtils.listFilesInDir(XiaoBeautify.getApp().getExternalFilesDir(null) + "/collect");
                //limit the number of collected pictures
                if (!files.isEmpty() && files.size() >= 60) {
                    ToastUtils.showShort(getString(R.string.collect_limit_prompt));
                } else {
                    collectMode = true;
                    shareMode = false;
                    saveTask = new SaveImageTask();
                    saveTask.execute(currentBitmap);
                }
            } else {
                showColorRecognizeDialog();
            }
        }
    };

    /**
     * requests the storage permission before saving below Android 14
     */
    private void requestStoragePermission() {
        // Above API 32 the app asks for READ_MEDIA_IMAGES, and at 32 or below for
        // WRITE_EXTERNAL_STORAGE. For example API 33 takes the first branch and API 30 the second.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            storagePermissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
        } else {
            storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        PermissionManager.getInstance(getApplicationContext()).request(new PermissionRequest.Builder().permissions(storagePermissions).build(), new PermissionListener() {
            @Override
            public void onDenied(List denied) {
                SnackbarUtils.dismissSnackbar(snackbar);
                ToastUtils.showShort(getString(R.string.fail_obtain_permission));
            }

            @Override
            public void onGranted() {
                SnackbarUtils.dismissSnackbar(snackbar);
                startSaveTask();
                // Saving the grant stops the explanatory snackbar from appearing on later saves.
                preferences.edit().putBoolean("allow_storage_permission", true).apply();
            }
        });
    }

    private void requestMediaPermissions() {
        // Asks for partial visual-media access and full image access together; the save starts
        // only when both are granted.
        PermissionRequester.with(this).permission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED").permission("android.permission.READ_MEDIA_IMAGES").request(new PermissionCallback() {
            @Override
            public void onGranted(List permissions, boolean all) {
                SnackbarUtils.dismissSnackbar(snackbar);
                // Partial access shows a prompt and does not save.
                if (!all) {
                    ToastUtils.showShort(getString(R.string.partial_permission_prompt));
                } else {
                    startSaveTask();
                    preferences.edit().putBoolean("allow_storage_permission", true).apply();
                }
            }

            @Override
            public void onDenied(List permissions, boolean never) {
                SnackbarUtils.dismissSnackbar(snackbar);
                //some permissions wasn't permitted,just show permission page of the application details
                if (never) {
                    ToastUtils.showShort(getString(R.string.reject_permission_prompt));
                    PermissionRequester.openSettings(hostActivity, permissions);
                } else {
                    ToastUtils.showShort(getString(R.string.fail_obtain_permission));
                }
            }
        });
    }

    /**
     * Uses the current bitmap as the picker palette, so a bitmap must already be displayed.
     * Portrait images get a picker height of half of ScreenUtils.getScreenHeight().
     */
    private void showColorRecognizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        ColorIdentifyDialogBinding dialogBinding = ColorIdentifyDialogBinding.inflate(LayoutInflater.from(hostActivity));
        builder.setView(dialogBinding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.show();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialogBinding.modifyColor.getLayoutParams();
        // Single-element arrays let the color listener lambda store values that the confirm
        // handler reads later.
        int[] colors = new int[]{Color.WHITE};
        String[] copyColor = new String[]{""};
        dialogBinding.modifyColor.setPaletteDrawable(new BitmapDrawable(getResources(), getMainBitmap()));
        FlagView bubbleFlag = new BubbleFlag(hostActivity);
        bubbleFlag.setFlagMode(FlagMode.FADE);
        dialogBinding.modifyColor.setFlagView(bubbleFlag);
        // Portrait images get a taller picker, for example 1200 pixels on a 2400-pixel-high
        // screen; other images keep the layout's height.
        if (getMainBitmap().getHeight() > getMainBitmap().getWidth()) {
            params.height = (int) (ScreenUtils.getScreenHeight() * 0.5);
        }
        dialogBinding.modifyColor.setLayoutParams(params);
        dialogBinding.modifyColor.setColorListener((ColorEnvelopeListener) (envelope, fromUser) -> onColorPicked(copyColor, dialogBinding, colors, envelope, fromUser));
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.recognize_color_background));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        //the max width of dialog
        int maxWidth = 900;
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > maxWidth) {
            layoutParams.width = maxWidth;
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        dialog.getWindow().setAttributes(layoutParams);
        dialogBinding.confirmButton.setOnClickListener(v -> copyColor(copyColor, dialog, v));
        dialogBinding.cancelButton.setOnClickListener(v -> closeDialog(dialog, v));

    }

    /**
     * Runs for every envelope whether or not the user moved the selector; it stores the "#" plus
     * hex string for copying, shows it with a swatch, and keeps the color int.
     */
    public static void onColorPicked(String[] copyColor, ColorIdentifyDialogBinding dialogBinding, int[] colors, ColorEnvelope envelope, boolean fromUser) {
        copyColor[0] = "#" + envelope.getHexCode();
        dialogBinding.specificColor.setText(copyColor[0]);
        dialogBinding.alphaTileView.setPaintColor(envelope.getColor());
        colors[0] = envelope.getColor();
    }

    /**
     * Copies the last picked hex string, then closes the dialog.
     */
    private void copyColor(String[] color, AlertDialog dialog, View v) {
        ClipboardUtils.copyText(color[0]);
        ToastUtils.showShort(getString(R.string.color_copied));
        dialog.dismiss();
    }

    /**
     * Closes the dialog without copying anything.
     */
    public static void closeDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public final class OpenGalleryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the picker; the chosen image replaces the source through loadImageAsync.
            openImagePicker();
        }
    }

    private void openImagePicker() {
        // Exactly one image and no GIFs, newest by modification date first, with the camera entry
        // hidden; file sizes are filtered between minFileSize and 10000, and a single pick returns
        // at once.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(PictureImageEngine.getInstance())
                .setCompressEngine(new ImageCompressEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setLanguage(LanguageUtils.getLanguageChoice(preferences))
                .setQuerySortOrder(MediaStore.Images.Media.DATE_MODIFIED + " DESC")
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
                .setFilterMaxFileSize(10000)
                .setFilterMinFileSize(minFileSize)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setMinSelectNum(1)
                .setMaxSelectNum(1)
                .setRecyclerAnimationMode(2)
                .isGif(false)
                .forResult(new OnResultCallbackListener() {
                    @Override
                    public void onResult(ArrayList result) {
                        // The picker allows exactly one item, so the first result is the chosen
                        // image.
                        LocalMedia media = (LocalMedia) result.get(0);

                        // A compressed pick uses the compressed copy; otherwise the original path
                        // is loaded.
                        if (media.isCompressed()) {
                            filePath = media.getCompressPath();
                        } else {
                            filePath = media.getPath();
                        }
                        // The new image is displayed without autoEdit, so edit_count and the undo
                        // history stay as they were.
                        loadImageAsync(filePath);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
