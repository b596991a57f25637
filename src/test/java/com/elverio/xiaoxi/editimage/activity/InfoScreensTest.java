/*
 * Builds each screen that a settings row opens directly with Robolectric and checks what it loads
 * or shows. WebView screens are judged by the last URL their shadow recorded; the about screen is
 * judged by its visible version text. The markdown screen is run both with and without a network,
 * checking its toast, background and clipboard bridge. The 3D gallery test also drives the
 * picker's result listener and checks that the chosen background is copied into app storage, with
 * its path kept in preferences.
 */
package com.elverio.xiaoxi.editimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;


/** The screens the settings rows open (S02-S06), each started with the intent its row builds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InfoScreensTest {

    /**
     * Returns null when the WebView was never asked to load anything, which the offline markdown
     * test relies on.
     */
    private static String loadedUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aboutShowsDescriptionAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Drain posted work so the version text is set before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View page = about.findViewById(R.id.about_frame);
        // The expected text is the version label, a space, and the installed versionName read
        // through blankj AppUtils, so it follows whatever version the build carries.
        assertTrue(XiaoxiActivityTest.shows(page, about.getString(R.string.version) + " "
                + com.blankj.utilcode.util.AppUtils.getAppVersionName()));
        Screens.settle();
        Screens.save(about, "mainscreens-about");
    }

    @Test
    public void gallery3dLoadsItsPageAndPicksABackground() throws Exception {
        XiaoxiActivityTest.pickerReady();
        Gallery3DActivity gallery = Robolectric.buildActivity(Gallery3DActivity.class).setup().get();
        // The 3D gallery loads its page from the app's bundled assets.
        assertEquals("file:///android_asset/gallery3D/threeDimensionalPhoto.html",
                loadedUrl(gallery.findViewById(R.id.webView)));
        // Permissions are granted before the button is pressed so the picker opens without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES);
        gallery.binding.selectButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.getComponent().getClassName());

        File picked = new File(gallery.getCacheDir(), "sky.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{7, 7});
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(XiaoxiActivityTest.media(picked.getPath()));
        // No settling follows, so the copy and the preference write must be done by the time the
        // listener returns.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        File saved = new File(gallery.getSharedPreferences("com.elverio.xiaoxi_preferences", 0)
                .getString("gallery_background_image", null));
        assertEquals("gallery_background.png", saved.getName());
        // The copy keeps the 2-byte length of the source.
        assertEquals(2, saved.length());
    }

    @Test
    public void feedbackLoadsItsPage() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The feedback screen loads a fixed remote page.
        assertEquals("https://support.qq.com/products/YOUR_PRODUCT_ID", loadedUrl(feedback.binding.webView));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void markdownOfflineShowsBackgroundAndToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the screen sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MarkdownEditorActivity markdown = Robolectric.buildActivity(MarkdownEditorActivity.class).setup().get();
        // Up to 20 settle rounds while no toast has appeared yet.
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) {
            Screens.settle();
        }
        // The toast uses its own view, so the text is read from its message TextView; the expected
        // text is the screen's no-network message.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("当前功能需要联网方可使用,请检查您的设备是否连接网络", toast.getText().toString());
        // Offline, the window shows the markdown_bg drawable and the WebView loads nothing.
        assertEquals(R.drawable.markdown_bg, shadowOf(markdown.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals(null, loadedUrl(markdown.binding.webView));
        Screens.save(markdown, "mainscreens-markdown-offline");
    }

    @Test
    public void markdownOnlineLoadsEditorWithClipboardBridge() throws Exception {
        // Robolectric's default network state is connected, so the editor page loads.
        MarkdownEditorActivity markdown = Robolectric.buildActivity(MarkdownEditorActivity.class).setup().get();
        for (int i = 0; i < 20 && loadedUrl(markdown.binding.webView) == null; i++) {
            Screens.settle();
        }
        // The remote mobile editor page is loaded once the screen is online.
        assertEquals("https://editor.example/simplemde/index_mobile.html", loadedUrl(markdown.binding.webView));
        // The object the page reaches as "webview" is invoked by reflection the way the page's
        // script would call it, since only the object is known here; displayMessage puts its text
        // on the clipboard.
        Object bridge = shadowOf(markdown.binding.webView).getJavascriptInterface("webview");
        bridge.getClass().getMethod("displayMessage", String.class).invoke(bridge, "# title");
        ClipboardManager clipboard = (ClipboardManager) markdown.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("# title", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void userAgreementLoadsTheGivenPage() {
        // The load_web_url extra chooses which page the agreement screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class)
                .putExtra("load_web_url", "file:///android_asset/web/useragreement_en.html");
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/web/useragreement_en.html", loadedUrl(page.findViewById(R.id.webview)));
    }
}
