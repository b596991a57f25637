/*
 * Builds an about screen with the AboutPage library. onCreate loads the app's private
 * SharedPreferences, and onCreateView reads them, so onCreate must run first. onCreateView builds
 * a version label from a string resource plus the app version name. It then picks a Chinese or
 * English description and matching document links from the stored language choice and the system
 * language. Finally it adds these and fixed contact entries to the page, left-aligns the
 * description and returns the created view.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.elverio.xiaoxi.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LanguageUtils;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutFragment extends Fragment {
    public String versionText;
    public String descriptionText;
    public View rootView;
    public String privacyPolicyUrl;
    public String userAgreementUrl;
    public SharedPreferences preferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The stored language_choice read in onCreateView comes from this preferences file;
        // getActivity() must already be attached here.
        preferences = getActivity().getSharedPreferences("com.elverio.xiaoxi_preferences",Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If building the label throws, the trace is printed and versionText keeps its old value,
        // which is null on the first call, so the version element then gets a null title.
        try {
            String temp = "";
            temp = getString(R.string.version);
            temp += " ";
            temp += AppUtils.getAppVersionName();
            versionText = temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Chinese is shown when language_choice is 0, or when it is below 1 (unset reads -1) and
        // LanguageUtils.getSystemLanguage() gives "zh". Any choice of 1 or more shows English.
        if ((LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && preferences.getInt("language_choice", -1) < 1)||(preferences.getInt("language_choice", -1) == 0)) {//获取系统语言
            descriptionText = "小曦美图是一款设计简洁、操作简单、功能丰富、力求创新的图片编辑工具,是您处理各种图片的理想选择。\n" +
                    "小曦美图支持图片自由裁剪，支持图片镜像翻转和水平翻转；支持添加球形折射、点染、描金、白平衡以及高斯模糊等滤镜；支持添加多种边框；支持绘制多种马赛克样式；支持添加多款精心挑选的贴图，通过手势可以控制贴图的大小和位置；支持添加文字，并且支持对文字的颜色、大小等样式进行调整；支持对图片进行涂鸦...";
            privacyPolicyUrl = "https://docs.example/doc/privacy-policy-zh";
            userAgreementUrl = "https://docs.example/doc/user-agreement-zh";
        } else {
            descriptionText = "Xiaoxi Beautify is a picture beautification tool with simple design, simple operation, rich functions and innovative pursuit," +
                    "it is your ideal choice for processing various pictures.\n" +
                    "Xiaoxi Beautify supports free cropping of pictures, mirror flipping and horizontal flipping of pictures; " +
                    "supports adding filters such as spherical refraction, stippling, gilding, white balance and Gaussian blur; supports adding multiple borders;" +
                    "supports drawing multiple mosaic styles; supports adding multiple carefully selected stickers, and the size and position of stickers can be controlled by gestures;" +
                    " supports adding text, and supports adjusting the color, size and other styles of text; supports graffiti on pictures...";
            privacyPolicyUrl = "https://docs.example/doc/privacy-policy-en";
            userAgreementUrl = "https://docs.example/doc/user-agreement-en";
        }
        // Every text and link chosen above must be set before this point, because the builder
        // takes the values at call time.
        AboutPage aboutPage = new AboutPage(getActivity(), false);
        aboutPage.isRTL(false)
                .setImage(R.drawable.ic_xiaoxi_log)
                .setDescription(descriptionText)
                .addItem(new Element().setTitle(versionText))
                .addWebsite(userAgreementUrl, getString(R.string.user_agreement))
                .addWebsite(privacyPolicyUrl, getString(R.string.privacy_policy))
                .addWebsite("https://profile.example/bilibili", "bilibili")
                .addItem(new Element().setTitle("QQ交流群 100000000"))
                .addEmail("feedback@mail.example");
        // create() builds the whole view tree, so the description view can be looked up only after
        // this call.
        rootView = aboutPage.create();

        //align description text to the start
        TextView description = rootView.findViewById(mehdi.sakout.aboutpage.R.id.description);
        description.setGravity(GravityCompat.START);
        return rootView;
    }


    /**
     * Only calls super; there is no extra setup on start.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

}
