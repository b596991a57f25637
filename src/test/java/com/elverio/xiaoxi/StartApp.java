package com.elverio.xiaoxi;

import android.app.Activity;
import android.content.Intent;

import com.elverio.xiaoxi.editimage.activity.XiaoxiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher activity as a fresh install and writes a PNG of each screen
 * shown under target/screens. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Screens.settle();
        Screens.save(splash, "00-splash");
        Screens.save(splash, ShadowDialog.getLatestDialog(), "01-splash-consent");
        // Agree, as a new user does, and follow the app to the screen it opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(XiaoxiActivity.class, next).setup().get();
        Screens.settle();
        Screens.save(main, "02-main");
    }
}
