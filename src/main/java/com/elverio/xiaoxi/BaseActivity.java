/*
 * Gives activities two helpers: one builds an unshown progress dialog from a message or string
 * resource, and one sets up the process-wide ImageLoader singleton with memory and disk caches.
 * initImageLoaderIfNeeded is the guarded entry point. It calls initImageLoader only while the
 * singleton is not yet set up, so each screen can call it when it starts.
 */
package com.elverio.xiaoxi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * Resolves the string resource id through the context and hands the text to
     * createProgressDialog.
     */
    public static Dialog createProgressDialogById(Context context, int id, boolean cancelable) {
        return createProgressDialog(context, context.getString(id),
                cancelable);
    }

    /**
     * Returns the dialog unshown; the caller decides when to call show() and is responsible for
     * dismissing it.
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
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader();
        }
    }

    /**
     * 初始化ImageLoader
     */
    public final void initImageLoader() {
        File cacheDir = StorageUtils.getCacheDirectory(this);
        // maxMemory() is a long; the memory cache below gets a fifth of it, e.g. a heap limit of
        // 268435456 bytes gives 53687091 bytes.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Images held in memory and written to disk are scaled to fit 480x800, three loader
        // threads take tasks in arrival order, and memory keeps only one size per image key.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .defaultDisplayImageOptions(options)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LRULimitedMemoryCache(maxMemory / 5))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this))
                .imageDecoder(new BaseImageDecoder(false))
                .build();
        ImageLoader.getInstance().init(config);
    }
}
