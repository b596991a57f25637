package com.elverio.xiaoxi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

import bitmapcache.SizeLimitedBitmapCache;
import decoding.BitmapImageDecoder;
import diskcache.FileDiskCache;
import filenaming.DefaultFileNameGenerator;
import imageloader.DisplayOptions;
import imageloader.ImageLoaderCore;
import imageloader.LoaderConfig;
import storage.ImageShareHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * id is a string resource id used as the message.
     */
    public static Dialog createProgressDialogById(Context context, int id, boolean cancelable) {
        return createProgressDialog(context, context.getString(id),
                cancelable);
    }

    /**
     * The dialog is returned unshown, so the caller must call show().
     */
    public static Dialog createProgressDialog(Context context, String message,
                                              boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoaderIfNeeded() {
        // The loader is a singleton, so every activity built on this base shares one configuration
        // and initialises it only once.
        if (!ImageLoaderCore.getInstance().isInitialized()) {
            initImageLoader();
        }
    }

    /**
     * 初始化ImageLoader
     */
    public final void initImageLoader() {
        File cacheDir = ImageShareHelper.getCacheDirectory(this);
        // The memory cache gets a fifth of the heap limit. For example, 268435456 bytes (256 MiB)
        // / 5 = 53687091 bytes, about 51 MiB.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory();

        DisplayOptions options = new DisplayOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        LoaderConfig config = new LoaderConfig.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .defaultDisplayOptions(options)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new SizeLimitedBitmapCache(memoryCacheSize / 5))
                .diskCache(new FileDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new DefaultFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this))
                .imageDecoder(new BitmapImageDecoder(false))
                .defaultDisplayOptions(DisplayOptions.createSimple())
                .build();
        ImageLoaderCore.getInstance().init(config);
    }
}
