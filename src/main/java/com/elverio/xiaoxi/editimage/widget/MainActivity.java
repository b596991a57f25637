/*
 * Home screen that lets the user choose an image from the camera, from the gallery through
 * PictureSelector, or from the bundled images shown in a swipeable pager, then passes that path to
 * EditImageActivity. It also passes a fresh output file path and the current pager index. Button
 * clicks go through onClick to a PermissionManager request, and the camera or gallery opens only
 * from the onGranted callback. openCamera stores its target Uri in cameraUri, and onActivityResult
 * turns it back into a file when the photo returns. The pager position is copied into index, which
 * chooses the default image and goes to the editor. LoadBitmapTask can put a decoded bitmap on the
 * pager's first page, recycling the one it replaces.
 */
package com.elverio.xiaoxi.editimage.widget;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.EditImageActivity;
import com.elverio.xiaoxi.editimage.view.PhotoViewPager;
import com.elverio.xiaoxi.picchooser.SelectPictureActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.common.core.support.UriFileConverter;
import lib.editor.core.support.util.BitmapLoader;
import lib.editor.core.support.util.ImageCompressEngine;
import lib.editor.core.support.util.ImageEngineFactory;
import lib.editor.core.support.util.ImageFileUtils;
import lib.permission.core.PermissionCallback;
import lib.permission.core.PermissionManager;
import lib.permission.core.PermissionRequest;
import lib.statusbar.core.StatusBarUtils;
import lib.toast.core.ToastHelper;
import me.relex.circleindicator.CircleIndicator;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    // 四个嵌入的按钮
    public TextView cameraButton;
    public TextView galleryButton;
    public TextView defaultButton;
    public TextView settingsButton;
    // ViewPager组件
    public PhotoViewPager viewPager;
    /**
     * Created once in initViews. LoadBitmapTask later hands it a bitmap through setBitmap.
     */
    public ImagePagerAdapter adapter;
    /**
     * Bound to viewPager, so its dots follow the adapter's page count and the selected page.
     */
    public CircleIndicator indicator;
    // 当前图片索引
    public int index;
    // 默认图片资源
    public static final int[] imageIds = {2131230956, 2131230949, 2131230950, 2131230951, 2131230952, 2131230953, 2131230954,
            2131230957, 2131230955};
    // 当前图片路径
    public String imagePath;
    /**
     * Last bitmap decoded by LoadBitmapTask. The activity recycles it before storing a new one,
     * and the adapter shows it on page 0.
     */
    public Bitmap bitmap;
    // 屏幕尺寸
    public int screenWidth;
    /**
     * Both dimensions are read once in initViews and used as the target size when LoadBitmapTask
     * decodes a downsampled image.
     */
    public int screenHeight;
    /**
     * Set by openCamera just before the camera starts. onActivityResult reads it back instead of
     * reading the camera's result intent, so it stays null until a camera launch. It is kept in
     * the saved state, so it outlives a recreation while the camera is in front.
     */
    public Uri cameraUri = null;

    // 请求码
    private static final int REQUEST_CODE_SELECT_PICTURE = 7;
    private static final int REQUEST_CODE_ADVANCED_CROP = 9;
    /**
     * Used to launch the camera in openCamera and matched in onActivityResult to start editing the
     * captured photo.
     */
    private static final int REQUEST_CODE_CAMERA = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558432);
        // initViews must run after setContentView because it looks up views in this layout.
        initViews();
        // A null bundle means a fresh start, so cameraUri keeps its null default.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null cameraUri can be stored too; getParcelable then returns null on restore.
        outState.putParcelable("camera_uri", cameraUri);
    }

    public final void initViews() {
        // 获取屏幕尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        ImageView logoView = findViewById(R.id.logo);
        // 初始化按钮
         galleryButton = findViewById(R.id.btn_gallery);
         defaultButton = findViewById(R.id.default_image);
        settingsButton = findViewById(R.id.set);

        galleryButton.setOnClickListener(this);
        defaultButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        StatusBarUtils.setColor(this, Color.BLACK, false);
        // 摄像头按钮
        cameraButton = findViewById(R.id.camera_btn);
        // 初始化ViewPager
        viewPager = findViewById(R.id.photo_view);
        indicator = findViewById(R.id.indicator);
        // Neither index nor bitmap has been assigned yet, so the adapter starts at 0 with no
        // bitmap and every page shows its bundled drawable.
        adapter = new ImagePagerAdapter(index, bitmap);
        viewPager.setAdapter(adapter);
        // Attached after setAdapter so the indicator can read the page count from the pager.
        indicator.setViewPager(viewPager);
        cameraButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with the visible page. editDefaultImage, editCurrentImage
                // and LoadBitmapTask's fallback all index imageIds with it, and it is forwarded to
                // EditImageActivity.
                index=position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void onCameraClick() {
        checkCameraPermission();
    }

    public final void checkCameraPermission() {
        // The camera opens only from onGranted. A denial shows a toast built from a string
        // resource and nothing else happens.
        PermissionManager manager = PermissionManager.with(getApplicationContext());
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        builder.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        manager.request(builder.build(), new PermissionCallback() {
                    @Override
                    public void onDenied( List<String> permissions) {
                         ToastHelper.show(getApplicationContext(), getResources().getString(2131886246), 0, 1);
                    }
                    @Override
                    public void onGranted( ) {
                        openCamera();
                    }
                });
    }

    /**
     * Returns without doing anything when no app can handle ACTION_IMAGE_CAPTURE or
     * createOutputFile returns null, so cameraUri keeps its old value in those cases.
     */
    public final void openCamera() {
        // 创建相机意图
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        
        // 确保有相机应用可以处理该意图
        if (intent.resolveActivity(getPackageManager()) != null) {
            // 创建存储照片的文件
            File photoFile = null;
            photoFile = ImageFileUtils.createOutputFile();
                
            // 如果文件创建成功，启动相机活动
            if (photoFile != null) {
                // The authority is the package name plus ".authority". getUriForFile needs a
                // FileProvider registered under exactly that authority.
                cameraUri = FileProvider.getUriForFile(this,
                            getPackageName() + ".authority",
                            photoFile);
                // Grants the receiving camera app read access to cameraUri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // With EXTRA_OUTPUT set, the full-size photo is written to this file instead of
                // being returned in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        }
    }

    public final void checkGalleryPermission() {
        // Same flow as checkCameraPermission without the camera permission; openGallery runs only
        // after the grant.
        PermissionManager manager = PermissionManager.with(getApplicationContext());
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        builder.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        manager.request(builder.build(), new PermissionCallback() {
                    @Override
                    public void onDenied( List<String> permissions) {
                        ToastHelper.show(getApplicationContext(), getResources().getString(2131886246), 0, 1);
                    }
                    @Override
                    public void onGranted( ) {
                        openGallery();
                    }
                });
    }

    public final void openGallery() {
        // Sets up the picker for exactly one still image, with GIFs and the camera tile off. The
        // result goes to the callback below, which stores the path and opens the editor.
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(ImageEngineFactory.create())
                .setCompressEngine(new ImageCompressEngine()) //图片压缩
                .setSelectionMode(SelectModeConfig.SINGLE)// 多选 or 单选 SelectModeConfig.MULTIPLE or SINGLE
                .setLanguage(0)// 设置语言
                .setQuerySortOrder(MediaStore.Images.Media.DATE_MODIFIED + " DESC")//查询文件排序
                .isDisplayTimeAxis(true)//图片列表面板是否显示时间轴
                .isOnlyObtainSandboxDir(false)//开启后则只显示设置目录下的资源文件,并不会显示其他文件
                .isPageStrategy(true)// 分页模式 or 全部模式
                .isOriginalControl(true)//图片列表面板是否显示原图按钮
                .isDisplayCamera(false)//是否显示拍照
                .isOpenClickSound(true)//开启点击声音：音效
                .isFastSlidingSelect(true)
                .isPreviewFullScreenMode(true)//预览全屏显示
                .isPreviewZoomEffect(true)//预览缩放效果
                .isPreviewImage(true)
                .setFilterMaxFileSize(10 * 1000)//设置拾取最大体积
                .isMaxSelectEnabledMask(true)//连续点击选择最大值取消
                .isDirectReturnSingle(true)
                .setMinSelectNum(1)
                .setMaxSelectNum(1)//选择图片数 (MinSelectNum ＜ MaxSelectNum)
                .setRecyclerAnimationMode(2)//rv动画
                .isGif(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult( ArrayList<LocalMedia> result ) {
                        // Taking element 0 relies on the single-selection setup with a minimum of
                        // one; an empty list would throw IndexOutOfBoundsException.
                        LocalMedia media = result.get(0);
                        // 所选图片的路径信息（未使用）
                        String compressInfo = "\u538b\u7f29::" + media.getCompressPath();
                        String pathInfo = "\u539f\u56fe::" + media.getPath();
                        String cutInfo = "\u88c1\u526a::" + media.getCutPath();
                        String originalInfo = "\u662f\u5426\u5f00\u542f\u539f\u56fe::" + media.isOriginal();
                        String originalPathInfo = "\u539f\u56fe\u8def\u5f84::" + media.getOriginalPath();
                        // Prefers the copy made by ImageCompressEngine when there is one, and
                        // otherwise uses the picked file's own path.
                        if (media.isCompressed()) {
                            imagePath = media.getCompressPath();
                        } else {
                            imagePath = media.getPath();
                        }
                        // Goes straight to the editor; the picked image is not shown in the pager.
                        editCurrentImage();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_btn:
                onCameraClick();
                break;
            // 如果是相册按钮,则打开图片选择器
            case R.id.btn_gallery:
                checkGalleryPermission();
                break;
            case R.id.set:
            Intent settings = new Intent(this, GlobalSettingsActivity.class);
            startActivity(settings);
                break;
            // 如果是默认按钮,则编辑当前默认图片
            case R.id.default_image:
                editDefaultImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results fall through, leaving cameraUri unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {

                // 获取编辑结果的输出文件
                File outputFile = ImageFileUtils.createOutputFile();

                // 在外部存储目录下准备输出目录
                File baseDir = XiaoBeautify.getInstance().getExternalFilesDir(null);
                File outFile = new File(baseDir, "xiaoxi/lucky.jpg");
                try {
                    // The child path has a directory part, so getParentFile is not null here.
                    outFile.getParentFile().mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showShort(outFile.getAbsolutePath());
                // Requires cameraUri from openCamera, in this instance or restored from
                // savedInstanceState.
                EditImageActivity.start(MainActivity.this, UriFileConverter.toFile(cameraUri).getAbsolutePath(), outputFile.getAbsolutePath(), index);
            }
            else if (requestCode == REQUEST_CODE_ADVANCED_CROP) {
                // loadPickedImage reads extras from data, so this result must come back with an
                // intent.
                loadPickedImage(data);
            }

        }
    }

    public final void openSelectPicture() {
        // 启动图片选择页面
        Intent intent = new Intent(this, SelectPictureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only grantResults[0] is checked, so when several permissions were requested the first
        // one alone decides.
        if (requestCode == 1) {
            // 相册权限回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSelectPicture();
            }
        } else if (requestCode == 2) {
            // 相机权限回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }

        }
    }

    public final void editDefaultImage() {
        // Runs on grant, not at click time, so index is read when the callback fires and reflects
        // the page visible at that moment.
        PermissionManager manager = PermissionManager.with(getApplicationContext());
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        builder.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        manager.request(builder.build(), new PermissionCallback() {
                    @Override
                    public void onDenied( List<String> permissions) {
                        ToastHelper.show(getApplicationContext(), getResources().getString(2131886246), 0, 1);
                    }
                    @Override
                    public void onGranted( ) {
                        File outFile = ImageFileUtils.createOutputFile();
                        String path = ImageFileUtils.getDrawableUri(imageIds[index], MainActivity.this);
                        imagePath = Uri.parse(path).getPath();
                        EditImageActivity.start(MainActivity.this, imagePath, outFile.getAbsolutePath(), index);
                    }
                });
    }

    /**
     * Falls back to the current page's drawable only when imagePath is null. Once the gallery or
     * editDefaultImage has set imagePath, later calls reuse it.
     */
    public final void editCurrentImage() {
        File outFile = ImageFileUtils.createOutputFile();
        if (imagePath == null){
            String path = ImageFileUtils.getDrawableUri(imageIds[index], this);
            imagePath = Uri.parse(path).getPath();
        }
        EditImageActivity.start(this, imagePath, outFile.getAbsolutePath(), index);
    }


    /**
     * Static, so it holds no reference to the activity. It reads the outer static imageIds for
     * both the page count and the drawables.
     */
    public static class ImagePagerAdapter extends PagerAdapter {

        /**
         * Overwritten in instantiateItem, so it holds the last page built, not the visible one.
         */
        public int index;

        public Bitmap bitmap;

        @Override
        public int getCount() {
            // The page count is fixed by imageIds, which has nine entries.
            return imageIds.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            this.index = position;
            // Page 0 shows the loaded bitmap when one is set. Every other page, and page 0 when
            // there is no bitmap, shows its drawable.
            if (bitmap != null) {
                if (position == 0) {
                    photoView.setImageBitmap(bitmap);
                } else {
                    photoView.setImageResource(imageIds[position]);
                }
            } else {
                photoView.setImageResource(imageIds[position]);
            }
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the PhotoView added in instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        public ImagePagerAdapter(int index, Bitmap bitmap) {
            this.index = index;
            this.bitmap = bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            // Affects only pages built afterwards, because instantiateItem reads the field when it
            // creates a page.
            this.bitmap = bitmap;
        }
    }

    public final void loadPickedImage(@NonNull Intent data) {
        String croppedPath = data.getStringExtra("extra_output");
        String originalPath = data.getStringExtra("file_path");

        // Decoding runs off the main thread. The result reaches the pager in onPostExecute.
        new LoadBitmapTask().execute(originalPath);
    }

    /**
     * An inner, non-static class, so it can read the screen size, index and resources and replace
     * the activity's bitmap.
     */
    public final class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }

        @Override
        public Bitmap doInBackground(String... paths) {
            // Decodes a downsampled image at about screen size through BitmapLoader. If that
            // returns null, it falls back to the bundled drawable of the current page.
            if (BitmapLoader.loadSampled(paths[0], screenWidth, screenHeight) != null) {
                return BitmapLoader.loadSampled(paths[0], screenWidth, screenHeight);
            }
            return BitmapFactory.decodeResource(getResources(), imageIds[index]);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // 回收旧的图片
            if (MainActivity.this.bitmap != null) {
                // The old bitmap is recycled and dropped before the new one is stored, so the
                // activity holds at most one decoded bitmap.
                MainActivity.this.bitmap.recycle();
                MainActivity.this.bitmap = null;
                System.gc();
            }

            MainActivity.this.bitmap = bitmap;
            // Runs on the main thread, so it is safe to update the adapter and ask the pager to
            // refresh here.
            adapter.setBitmap(MainActivity.this.bitmap);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }
}
