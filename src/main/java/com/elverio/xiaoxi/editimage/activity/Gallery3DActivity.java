/*
 * Lets the user pick one device image and uses it as the window background behind a local 3D
 * gallery page shown in a transparent WebView. onCreate loads the page and restores the saved
 * background from the gallery_background_image preference, or falls back to a bundled drawable. A
 * select tap runs one of two permission flows chosen by SDK level, and on full grant both open the
 * picker. The picked file is copied into app storage, its path saved, and the window background
 * reloaded from the copy. CropEngine sets up the cropper the picker opens.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import runtimepermission.PermissionCallback;
import runtimepermission.PermissionRequester;
import permissionhelper.PermissionListener;
import permissionhelper.PermissionManager;
import permissionhelper.PermissionRequest;

import app.binding.ViewWebBinding;
import app.imageedit.ContextAliveUtils;
import app.imageedit.ImageCompressEngine;
import utils.PictureImageEngine;
import app.imageedit.LanguageUtils;
import app.imageedit.MediaUtils;
import app.imageedit.SnackbarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Gallery3DActivity extends AppCompatActivity {
    public WebView webView;
    public ViewWebBinding binding;
    public SharedPreferences preferences;
    /**
     * Set first in onCreate so that anonymous callbacks, where this names the callback, can still
     * reach the activity as Glide context, toast context and window owner.
     */
    public Gallery3DActivity selfRef;
    public PictureSelectorStyle pictureStyle;
    public ImageEngine imageEngine;

    public String updateDescription;
    public String[] permissions;
    /**
     * Only assigned when the permission flag is unset, and never reset, so on later taps it still
     * holds the earlier Snackbar or null when the callbacks dismiss it.
     */
    public Snackbar snackbar;


    /**
     * The explanation snackbar appears only until a full grant sets allow_storage_permission. The
     * permission flow always runs afterwards, so every tap, even after a grant, requests again and
     * opens the picker from the grant callback.
     */
    private void onPermissionButtonClick(View v) {
        if (!preferences.getBoolean("allow_storage_permission",
                false)) {
            updateDescription = getString(R.string.update_background_description);
            snackbar = SnackbarUtils.makeSnackbar(updateDescription, findViewById(android.R.id.content));
            SnackbarUtils.showSnackbar(snackbar);
        }
        // Above API 33 (TIRAMISU) the requester asks for both the user-selected and the all-images
        // permission. API 33 and below go to the legacy flow, which splits again on its own check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            requestMediaPermission();
        } else {
            requestLegacyPermission();
        }
    }

    public final void requestLegacyPermission() {
        // Since the only caller sends levels above 33 elsewhere, this branch is taken for API 33
        // alone. For example, API 33 asks for READ_MEDIA_IMAGES, while API 30 asks for
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            // Android 13 起申请读取图片权限
            permissions = new String[] {
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            permissions = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        PermissionManager.getInstance(getApplicationContext())
                .request(new PermissionRequest.Builder().permissions(permissions).build(), new PermissionListener() {
                    @Override
                    public void onGranted() {
                        SnackbarUtils.dismissSnackbar(snackbar);
                        openPicker();
                        preferences.edit().putBoolean("allow_storage_permission", true).apply();
                    }

                    @Override
                    public void onDenied(List<String> notGranted) {
                        SnackbarUtils.dismissSnackbar(snackbar);
                        ToastUtils.showShort(getString(R.string.fail_obtain_permission));
                    }
                });
    }

    public final void requestMediaPermission() {
        PermissionRequester
                .with(this)
                .permission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)  // 用户自选权限
                .permission(Manifest.permission.READ_MEDIA_IMAGES)  // 访问所有照片
                .request(new PermissionCallback() {  // 方法回调监听器
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        SnackbarUtils.dismissSnackbar(snackbar);
                        // 所有申请的权限都通过时 allGranted 为 true
                        if (!allGranted) {
                            // 只授予了部分权限
                            ToastUtils.showShort(getString(R.string.partial_permission_prompt));
                            return;
                        }
                        openPicker();
                        preferences.edit().putBoolean("allow_storage_permission", true).apply();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        SnackbarUtils.dismissSnackbar(snackbar);
                        // A permanent denial gets its own message and passes the denied list to
                        // PermissionRequester.openSettings. An ordinary denial only shows the failure toast.
                        if (doNotAskAgain) {
                            ToastUtils.showShort(getString(R.string.reject_permission_prompt));
                            PermissionRequester.openSettings(Gallery3DActivity.this, permissions);
                        } else {
                            ToastUtils.showShort(getString(R.string.fail_obtain_permission));
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfRef = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_3d_gallery);
        // The same preferences file holds the permission flag and the background path, and it is
        // also passed to LanguageUtils to choose the picker language.
        preferences = getSharedPreferences("com.elverio.xiaoxi_preferences", MODE_PRIVATE);
        initWebView();
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A method reference, so every tap goes through onPermissionButtonClick.
        binding.selectButton.setOnClickListener(this::onPermissionButtonClick);
        pictureStyle = new PictureSelectorStyle();
        imageEngine = PictureImageEngine.getInstance();
        String galleryBackgroundImage = preferences.getString("gallery_background_image",
                null);
        // With no saved path the bundled dark_sky drawable is used. Otherwise the copied image is
        // decoded from the stored path on each creation of the activity.
        if (galleryBackgroundImage == null) {
            getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.dark_sky));
        } else {
            Drawable drawable = Drawable.createFromPath(galleryBackgroundImage);
            getWindow().setBackgroundDrawable(drawable);
        }
    }

    public final void openPicker() {
        // Opens the system gallery for single image selection with gifs excluded, newest-modified
        // first. The local CropEngine and an ImageCompressEngine are attached, so a result item
        // may carry a cut path.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(pictureStyle)
                .setImageEngine(imageEngine)
                .setCropEngine(new CropEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setInjectLayoutResourceListener(null)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setLanguage(LanguageUtils.getLanguageChoice(preferences))
                .setQuerySortOrder(MediaStore.MediaColumns.DATE_MODIFIED + " DESC")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(true)
                .isOriginalControl(true)
                .isDisplayCamera(false)
                .isOpenClickSound(true)
                .isFastSlidingSelect(true)
                .isWithSelectVideoImage(true)
                .setFilterMaxFileSize(5000)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isPreviewAudio(false)
                .setImageSpanCount(4)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setRecyclerAnimationMode(2)
                .isGif(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            String imagePath;
                            if (media.isCut()) {
                                // 裁剪过的
                                imagePath = media.getCutPath();
                            } else {
                                // 未裁剪过的
                                imagePath = media.getPath();
                            }
                            File imageFile = new File(imagePath);
                            // A missing file shows its path in a toast and returns from the whole
                            // callback, so any later items in the list are not handled.
                            if (!imageFile.exists()) {
                                Toast.makeText(selfRef, "position=" + imagePath, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The copy always gets the fixed name gallery_background under
                            // primary_bg, plus whatever suffix MediaUtils.getFileSuffix returns.
                            // Picks with the same suffix therefore overwrite one file, and the
                            // stored path points at it.
                            String imageRoot = XiaoBeautify.getContext().getExternalFilesDir(null) + "/primary_bg";
                            String newFilePath = imageRoot + "/gallery_background" + MediaUtils.getFileSuffix(imagePath);
                            File newFile = new File(newFilePath);
                            // The path is stored before the copy runs. onCreate reads this key on
                            // the next launch to rebuild the background.
                            preferences.edit().putString("gallery_background_image", newFilePath).apply();
                            FileUtils.copy(imageFile, newFile);
                            // 更新背景
                            Glide.with(selfRef)
                                    .load(newFilePath)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(new CustomTarget<Drawable>() {
                                        // Glide hands the loaded drawable to onResourceReady, which forwards it
                                        // here. The window background changes at once instead of
                                        // on the next launch.
                                        public void applyDrawable(Drawable res, @Nullable Transition<? super Drawable> transition) {
                                            selfRef.getWindow().setBackgroundDrawable(res);
                                        }

                                        // Nothing is released here, since the drawable already
                                        // handed to the window stays as its background.
                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        // On failure the window keeps its current background, but
                                        // the new path is already saved, so the next launch tries
                                        // it again through createFromPath.
                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                        }

                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            applyDrawable(resource, transition);
                                        }
                                    });
                        }
                    }

                    // Cancelling leaves both the background and the stored path as they were.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 初始化WebView设置
     */
    public final void initWebView() {
        // The view is looked up by id, so initWebView must run after the content view is set in
        // onCreate, as it does.
        webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        // A transparent WebView lets the window background, the bundled or chosen image, show
        // through behind the 3D page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        // The page comes from the app's asset folder through a file URL and runs scripts. These
        // settings let it do both and reach other URLs from that file origin.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // A plain WebViewClient makes link loads stay inside this view rather than opening another
        // app.
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.loadUrl("file:///android_asset/gallery3D/threeDimensionalPhoto.html");
    }

    /**
     * 裁剪引擎
     */
    public class CropEngine implements CropFileEngine {

        /**
         * The picker calls this when a chosen image is to be cropped. It builds a UCrop session
         * from the given source, destination and data list, styles it, gives it a Glide-based
         * image engine, and starts it on the picker's fragment.
         */
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = new UCrop.Options();
            // The crop ratio equals the screen's width to height. For example, a 1080 by 2400
            // screen gives a 9:20 frame, so the cropped image matches the proportions of the
            // window it will fill.
            options.withAspectRatio(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            // 100 is the top of UCrop's quality range, so the cropped output is saved with the
            // least compression loss the format allows.
            options.setCompressionQuality(100);
            options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
            options.setActiveControlsWidgetColor(Color.parseColor("#33C710"));
            options.setDimmedLayerColor(Color.parseColor("#AA000000"));
            options.setToolbarColor(Color.parseColor("#000000"));
            options.setStatusBarColor(Color.parseColor("#000000"));
            options.setCropGridColor(Color.parseColor("#ffffff"));
            options.setCropFrameColor(Color.parseColor("#ffffff"));

            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // When ContextAliveUtils reports the context as gone, the load is skipped
                    // entirely, since Glide.with cannot start a request on a destroyed activity.
                    if (!ContextAliveUtils.isContextAlive(context)) {
                        return;
                    }
                    Glide.
                            with(context)
                            .load(url)
                            .into(imageView);
                }

                @Override
                public void loadImage(final Context context, Uri url, final int maxWidth, final int maxHeight, final OnCallbackListener<Bitmap> call) {
                    if (!ContextAliveUtils.isContextAlive(context)) {
                        return;
                    }
                    Glide.with(context)
                            .asBitmap()
                            .override(maxWidth, maxHeight)
                            .load(url).into(new CustomTarget<Bitmap>() {
                                public void applyBitmap(Bitmap res, @Nullable Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(res);
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    applyBitmap(resource, transition);
                                }
                            });
                }
            });
            // Starting from the picker's fragment with its request code sends the crop result back
            // to the picker, not to this activity.
            uCrop.start(selfRef, fragment, requestCode);
        }
    }
}
