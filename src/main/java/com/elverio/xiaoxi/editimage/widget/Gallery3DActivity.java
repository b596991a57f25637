/*
 * Shows a 3D photo page in a WebView over a window background that the user can replace with an
 * image they pick. onCreate binds the layout, sets up the WebView and wires the back and
 * change-background buttons. It then reads the language choice and any saved background path from
 * shared preferences, and applies either the saved image or a bundled drawable. The
 * change-background button asks for storage permission, then opens a PictureSelector image picker
 * that crops with UCrop. The picked file is copied into the app's external files directory, its
 * path is saved under "gallery_background_image", and it is loaded into the window background, so
 * the next onCreate shows it again.
 */
package com.elverio.xiaoxi.editimage.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import c.c.a.a.v;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.common.util.ContextValidator;
import com.elverio.xiaoxi.common.util.FileUtil;
import com.elverio.xiaoxi.common.util.ImageCompressEngine;
import com.elverio.xiaoxi.common.util.ImageEngineFactory;
import com.elverio.xiaoxi.databinding.ActivityGallery3dBinding;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissionhelper.PermissionListener;
import permissionhelper.PermissionManager;
import permissionhelper.PermissionRequest;

public class Gallery3DActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    /**
     * Language code passed to the picker's setLanguage; onCreate sets it to 2 when the stored
     * choice is 1 and to 0 otherwise.
     */
    public int language;
    public com.luck.picture.lib.style.PictureSelectorStyle selectorStyle;
    public com.luck.picture.lib.engine.ImageEngine imageEngine;
    /**
     * Reference to this activity, assigned in onCreate and read through the static getActivity
     * helper so that inner callbacks can reach the activity.
     */
    public Gallery3DActivity activity;
    public ActivityGallery3dBinding binding;
    // 声明一个WebView
    public WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Data-binding setContentView must run first, because initWebView looks up R.id.webView in
        // the inflated layout and the click listeners use the binding's views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_3d_gallery);
        activity = this;
        // 初始化WebView
        initWebView();

        binding.back.setOnClickListener(view -> onBackPressed());

        binding.changeBackground.setOnClickListener(view -> requestStoragePermission(view));

        // The same preference file holds both the language choice and the background path that the
        // picker result writes.
        preferences = getSharedPreferences("com.elverio.xiaoxi_preferences", MODE_PRIVATE);
        // The default -1 means no choice was saved; only the value 1 maps to picker language 2,
        // and any other value, -1 included, gives 0.
        int language_choice = preferences.getInt("language_choice", -1);
        if (language_choice == 1) {
            language = 2;
        } else {
            language = 0;
        }
        selectorStyle = new com.luck.picture.lib.style.PictureSelectorStyle();

        //Engine
        imageEngine = ImageEngineFactory.create();

        // A null path means no background has been picked yet, so the bundled drawable is used;
        // otherwise the saved copy is decoded straight from its file path.
        String backgroundImagePath = preferences.getString("gallery_background_image", null);
        if (backgroundImagePath == null) {
            getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gallery_background_image));
        } else {
            Drawable d = Drawable.createFromPath(backgroundImagePath);
            getWindow().setBackgroundDrawable(d);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        // 找到WebView
        webView = findViewById(R.id.webView);
        // A WebChromeClient lets page-level browser features such as JavaScript dialogs run, and
        // the WebViewClient set below makes the WebView load navigations itself instead of handing
        // them to another app.
        webView.setWebChromeClient(new WebChromeClient());

        // The WebView is transparent so that the window background, set in onCreate or by the
        // picker, shows through the 3D page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 允许WebView中访问文件系统
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置WebView的用户界面
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);

        // 设置WebView的客户端回调对象
        WebViewClient client = new WebViewClient();
        webView.setWebViewClient(client);

        // 加载HTML文件
        webView.loadUrl("file:///android_asset/gallery3D/threeDimensionalPhoto.html");
    }

    /**
     * These static accessors let anonymous listeners reach the activity's fields; they return the
     * fields unchanged, so both are null until onCreate has assigned them.
     */
    public static Gallery3DActivity getActivity(Gallery3DActivity gallery3DActivity) {
        return gallery3DActivity.activity;
    }

    public static SharedPreferences getPreferences(Gallery3DActivity gallery3DActivity) {
        return gallery3DActivity.preferences;
    }

    public static void openPicker(Gallery3DActivity gallery3DActivity) {
        gallery3DActivity.openPictureSelector();
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE through the PermissionManager singleton; the picker opens
     * only in onGranted, and a denial reports the permission_deny string instead.
     */
    private void requestStoragePermission(View view) {
        PermissionManager permissionManager = PermissionManager.getInstance(getApplicationContext());
        PermissionRequest.Builder permissionRequest = new PermissionRequest.Builder();
        permissionRequest.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        permissionManager.request(permissionRequest.build(), new PermissionListener() {
            @Override
            public void onGranted() {
                openPicker(Gallery3DActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                c.q.a.a_2.a(getApplicationContext(), getResources().getString(R.string.permission_deny), 0, 1);
            }
        });
    }

    public final void openPictureSelector() {
        // Builds an image picker sorted by most recently modified, showing four columns with the
        // camera and GIFs turned off; cropping goes through UCropFileEngine and compression
        // through ImageCompressEngine before results reach onResult.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setSelectorUIStyle(selectorStyle) // 主题
                .setImageEngine(imageEngine)      //图片加载引擎
                .setCropEngine(new UCropFileEngine()) //剪切引擎
                .setCompressEngine(new ImageCompressEngine()) //压缩引擎
                .setInjectLayoutResourceListener(null) //自定义布局
                .setSelectionMode(1)  //多选单选
                .setLanguage(language) //语言
                .setQuerySortOrder("date_modified DESC")//照片（升序和降序排列）
                .isDisplayTimeAxis(true) //时间轴
                .isOnlyObtainSandboxDir(false) //是否只查询沙盒目录
                .isPageStrategy(true) //分页
                .isOriginalControl(true) //原图
                .isDisplayCamera(false) //相机
                .isOpenClickSound(true) //快门声音
                .isFastSlidingSelect(true) //滑动选择
                .isWithSelectVideoImage(true) //图片和视频一起展示
                .setFilterMaxFileSize(5000) //可查询到的最大文件大小
                .isPreviewFullScreenMode(true)//预览全屏
                .isPreviewZoomEffect(true) //预览缩放
                .isPreviewImage(true) //是否可预览
                .isPreviewAudio(false) //是否可预览音频
                .setImageSpanCount(4) //每行显示
                .isMaxSelectEnabledMask(true) //达到最大选择数后显示遮罩
                .isDirectReturnSingle(true)//单选 且 是否直接返回
                .setRecyclerAnimationMode(2)  //列表动画
                .isGif(false)   //是否GIF
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Each result is handled in turn, but the return on a missing file ends
                        // the whole callback, so any items after it are skipped.
                        for (LocalMedia media : result) {
                            String path;
                            // A cropped item carries its output in the cut path; otherwise the
                            // original path is used.
                            if (media.isCut()) {    //裁剪
                                path = media.getCutPath();  //获得切图地址
                            } else {
                                path = media.getPath();
                            }
                            File sourceFile = new File(path);
                            if (!sourceFile.exists()) {
                                Toast.makeText(getActivity(Gallery3DActivity.this), "position=" + path, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The target name is fixed apart from the text FileUtil.getSuffix
                            // returns for the source path, so each pick with the same suffix
                            // overwrites the previous copy in primary_bg.
                            String backgrounds = XiaoBeautify.getInstance().getExternalFilesDir(null) + "/primary_bg";
                            String path_bg = backgrounds + "/gallery_background" + FileUtil.getSuffix(path);
                            File targetFile = new File(path_bg);
                            // The preference is written before FileUtils.copy runs, and this
                            // stored path is the one onCreate decodes on the next launch.
                            Gallery3DActivity.getPreferences(Gallery3DActivity.this).edit().putString("gallery_background_image", path_bg).apply();
                            FileUtils.copy(sourceFile, targetFile);
                            // Memory and disk caches are skipped because path_bg is rewritten on
                            // every pick, and a cached entry keyed by that path could show the old
                            // picture.
                            Glide.with(Gallery3DActivity.getActivity(Gallery3DActivity.this)).load(path_bg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Drawable>() {

                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    // Replaces the window background at once, matching what
                                    // onCreate will show on the next start.
                                    Gallery3DActivity.getActivity(Gallery3DActivity.this).getWindow().setBackgroundDrawable(drawable);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Declared as an inner class so that uCrop.start can receive the enclosing activity;
     * PictureSelector calls onStartCrop with the source and destination Uris and the request code
     * it later matches the result against.
     */
    public class UCropFileEngine implements CropFileEngine {
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {

            UCrop.Options options = new UCrop.Options();
            //UI参数
            options.withAspectRatio(v.c(), v.b());
            options.setCompressionQuality(100);
            options.setToolbarWidgetColor(Color.parseColor("#ffffff"));        //顶部工具栏标题颜色
            options.setActiveControlsWidgetColor(Color.parseColor("#33C710"));  //完成 选定
            options.setDimmedLayerColor(Color.parseColor("#AA000000"));
            options.setToolbarColor(Color.parseColor("#000000"));
            options.setStatusBarColor(Color.parseColor("#000000"));
            options.setCropGridColor(Color.parseColor("#ffffff"));
            options.setCropFrameColor(Color.parseColor("#ffffff"));

            //设置源、目标
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);   //Uri
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Loading is skipped when the context fails ContextValidator, so Glide is
                    // never started for a host that is not valid.
                    if (!ContextValidator.isValid(context)) {
                        return;
                    }
                    Glide.with(context).load(url).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri uri, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    if (!ContextValidator.isValid(context)) {
                        return;
                    }
                    // override caps the decoded bitmap at maxWidth by maxHeight; both success and
                    // failure report through call, a failure with null, so UCrop hears back either
                    // way, while onLoadCleared leaves call untouched.
                    Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(uri).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (call != null) {
                                call.onCall(null);
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
                }
            });

            // Starting from the fragment with requestCode sends the crop result back to the picker
            // fragment that asked for it.
            uCrop.start(getActivity(Gallery3DActivity.this), fragment, requestCode);//getActivity()传入Activity
        }
    }
}
