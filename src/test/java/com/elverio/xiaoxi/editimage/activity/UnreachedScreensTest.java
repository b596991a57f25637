/*
 * Runs two activities that no menu leads to, building each through Robolectric's full lifecycle
 * with the intent extras it would receive, on a 360x640 dp screen with native graphics so that
 * bitmaps really decode. The message test waits for the list's single row, taps it, reads the
 * detail dialog and closes it. The slides test writes two PNG files to the cache directory and
 * passes their paths as the pictureItems extra. It then checks the slider's page count, that the
 * first page shows a drawable, and that the page advances on its own.
 */
package com.elverio.xiaoxi.editimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** U02 and U03: screens no menu reaches, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnreachedScreensTest {

    @Test
    public void messageListShowsSeededMessageAndTapOpensIt() {
        MessageManagementActivity screen = Robolectric.buildActivity(MessageManagementActivity.class).setup().get();
        RecyclerView list = screen.binding.recyclerView;
        // The list may fill after setup returns, so settle up to 20 times and stop as soon as a
        // row is attached; if nothing arrives, the item count assertion below fails instead of the
        // loop running forever.
        for (int i = 0; i < 20 && list.getChildCount() == 0; i++) {
            Screens.settle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.message_title);
        assertEquals("Xiaoxi Beauty 4.2 Update Content", title.getText().toString());

        long now = SystemClock.uptimeMillis();
        // A down and then an up at (20, 20), 50 ms apart, fall inside the first row and count as a
        // tap; the main looper must then idle before the detail dialog exists.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertNotNull(detail);
        TextView content = detail.findViewById(R.id.single_message_content);
        assertTrue(content.getText().toString().startsWith("1. Optimized the sticker"));
        // The confirm button must dismiss the dialog, which the next line checks.
        detail.findViewById(R.id.confirm_button).performClick();
        assertTrue(!detail.isShowing());
    }

    @Test
    public void slidesShowThePicturesPassedInAndCycle() throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slide" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 40x30 ARGB bitmap compressed at quality 100 gives each slide a real file
                // that can be decoded.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.add(file.getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSlidesActivity.class)
                .putExtra("pictureItems", pictures);
        ImageSlidesActivity slides = Robolectric.buildActivity(ImageSlidesActivity.class, intent).setup().get();
        assertEquals(2, slides.binding.slider.getSliderAdapter().getCount());
        Screens.settle();
        // The slider's first child is taken as its ViewPager; it is read after settling so that
        // page 0 has been inflated with its image.
        ViewPager pager = (ViewPager) slides.binding.slider.getChildAt(0);
        ImageView first = pager.getChildAt(0).findViewById(R.id.slide_image);
        assertNotNull(first.getDrawable());
        assertEquals(0, slides.binding.slider.getCurrentPagePosition());
        // The page is 0 before the main looper clock moves on by two seconds and 1 after, which
        // shows the slider turns pages on a timer that fires within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, slides.binding.slider.getCurrentPagePosition());
    }
}
