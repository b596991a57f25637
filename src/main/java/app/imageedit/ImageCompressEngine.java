/*
 * Plugs Luban compression into the picture selector's CompressFileEngine hook. Every output file
 * gets a name with a CMP_ prefix and keeps the source file's extension. Each source is reported
 * back through the callback, keyed by its source string, with either the compressed file path or
 * null.
 */
package app.imageedit;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

public class ImageCompressEngine implements CompressFileEngine {
    /**
     * 自定义压缩
     *
     * @param context           上下文
     * @param list              待压缩的文件
     * @param callback          回调监听
     */
    @Override
    public void onStartCompress(Context context, ArrayList<Uri> list, OnKeyValueResultCallbackListener callback) {
        Luban.with(context)
                .load(list)
                .ignoreBy(1700)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        String extSuffix = ".jpg"; // 默认后缀
                        // The suffix runs from the last dot, so "a/b.png" gives ".png". When the
                        // path has no dot, the ".jpg" default stays.
                        int indexOfExt = filePath.lastIndexOf(".");
                        if (indexOfExt != -1) extSuffix = filePath.substring(indexOfExt); // 获取扩展名

                        // 以 CMP_ 为前缀生成文件名
                        return DateUtils.getCreateFileName("CMP_") + extSuffix;
                    }
                }).setCompressListener(new OnNewCompressListener() {
                    @Override public void onStart() {

                    }

                    @Override public void onError(String from, Throwable error) {
                        // A failure reports the source with a null result path instead of dropping
                        // it.
                        if (callback != null) callback.onCallback(from, null);
                    }

                    @Override public void onSuccess(String from, File compressFile) {
                        // A success reports the compressed file's absolute path against the same
                        // source key.
                        if (callback != null) callback.onCallback(from, compressFile.getAbsolutePath());
                    }
                }).launch();

    }
}
