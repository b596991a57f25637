/*
 * Hosts a web-based Markdown editor in a WebView. onCreate makes the status bar colourable and
 * starts a background thread that checks connectivity. The result is handed to the UI thread,
 * which either configures the WebView and loads the editor page or shows a fallback background.
 * Page script can call ClipboardBridge to copy text, and sendMessage calls back into the page.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.elverio.xiaoxi.BaseActivity;
import com.elverio.xiaoxi.R;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import androidx.core.content.ContextCompat;
import statusbar.StatusBarUtils;
import app.binding.ActivityMarkdownBinding;

public class MarkdownEditorActivity extends BaseActivity {

    public Window window;
    
    public ActivityMarkdownBinding binding;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMarkdownBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        window = getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds lets StatusBarUtils
        // later give the status bar a solid white.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 开启子线程检查网络状态
        new Thread(this::checkNetwork).start();
    }

    @Override
    public void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Runs the page's showInfoFromJava function with a fixed message, so the loaded page must
     * define that function.
     */
    public void sendMessage(View view) {
        binding.webView.loadUrl("javascript:showInfoFromJava('已复制到剪贴板')");
    }

    public class ClipboardBridge {

        /**
         * 将传递过来的code,复制到剪贴板中
         *
         * @param code 需要复制的代码片段
         */
        @JavascriptInterface
        public void displayMessage(String code) {
            com.blankj.utilcode.util.ClipboardUtils.copyText(code);
            ToastUtils.showShort(getString(R.string.copied_to_clipboard));
        }
    }

    /**
     * Returns false so the WebView still handles the touch itself; focus is only requested when
     * the view lacks it, on press and on release.
     */
    public static boolean handleTouch(View v, MotionEvent event) {
        // 按下或抬起手指时
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // 如果WebView没有焦点
                if (!v.hasFocus()) {
                    // 请求焦点
                    v.requestFocus();
                }
                break;
        }
        // 继续处理
        return false;
    }

    /**
     * Runs on the thread started in onCreate; both outcomes switch to the UI thread because they
     * touch the window and the WebView.
     */
    private void checkNetwork() {
        // 是否联网
        if (NetworkUtils.isConnected()) {
            runOnUiThread(this::onNetworkAvailable);
        } else {
            runOnUiThread(this::onNetworkUnavailable);
            ToastUtils.showShort("当前功能需要联网方可使用,请检查您的设备是否连接网络");
        }
    }

    private void onNetworkUnavailable() {
        // 网络不可用
        window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.markdown_bg));
    }

    private void onNetworkAvailable() {
        // 网络可用
        StatusBarUtils.setColor(this, Color.WHITE, true);
        configureWebView();
    }

    /**
     * Must run on the UI thread, as it is here through onNetworkAvailable. JavaScript and DOM
     * storage are enabled so the editor page can run its scripts and keep its own data.
     */
    public final void configureWebView() {
        binding.webView.getRootView().setBackgroundColor(Color.WHITE);
        // 打开JavaScript的支持
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 禁用内置缩放控件
        settings.setBuiltInZoomControls(false);
        // 禁用缩放
        settings.setSupportZoom(false);
        // 不显示缩放控件
        settings.setDisplayZoomControls(false);
        // 允许DOM存储
        settings.setDomStorageEnabled(true);
        // 不允许文件URL中的JavaScript访问任何来源的内容
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 设置文件内容能否访问
        settings.setAllowFileAccess(true);
        // 设置宽视角
        settings.setUseWideViewPort(true);
        // 设置概览模式
        settings.setLoadWithOverviewMode(true);
        // 设置默认文本编码为UTF-8
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载页面为Markdown Editor
        binding.webView.loadUrl("https://editor.example/simplemde/index_mobile.html");
        // 支持复制功能
        binding.webView.addJavascriptInterface(new ClipboardBridge(), "webview");
        // 支持网页弹窗功能
        binding.webView.setWebChromeClient(new WebChromeClient());
        // 触摸时让WebView获取焦点
        binding.webView.setOnTouchListener(MarkdownEditorActivity::handleTouch);

    }
}
