/*
 * Drives the app's crash path under Robolectric. The custom Application clears any default
 * uncaught-exception handler before its own startup, so the crash library installs a fresh one.
 * The test then fires that handler and follows the started intent into the crash screen. There it
 * walks the unlock dialog, the details dialog and the copy button, then restarts. A static field
 * carries the handler found at Application creation so that @After can put it back, and a shadow
 * turns the library's process kill into a no-op so the test survives the simulated crash.
 */
package com.elverio.xiaoxi.editimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.SplashActivity;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/**
 * Robolectric applies shadows only to instrumented classes, so the crash library's package must be
 * listed for NoExit to replace its method; the qualifiers fix a 360x640dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ErrorOccurActivityTest.NoExit.class,
        instrumentedPackages = "cat.ereza.customactivityoncrash", application = ErrorOccurActivityTest.App.class)
public class ErrorOccurActivityTest {

    private static Thread.UncaughtExceptionHandler before;

    /**
     * The app's Application, started with no crash handler left by an earlier test's sandbox
     * (the library keeps the first one it finds), so its own install is the one in force.
     */
    public static class App extends XiaoBeautify {
        @Override
        public void onCreate() {
            // Order matters: save first, clear next, and only then run the app's startup, whose
            // install must see no handler already set.
            before = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(null);
            super.onCreate();
        }
    }

    @After
    public void restoreHandler() {
        // The default handler is global to the JVM, not to the Robolectric sandbox, so without
        // this the next test would start with this test's crash handler in place.
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /** Test-only: the crash library ends the process (System.exit) after opening its screen. */
    @Implements(CustomActivityOnCrash.class)
    public static class NoExit {
        /**
         * An empty body makes the library's call return instead of ending the JVM that runs the
         * tests.
         */
        @Implementation
        protected static void killCurrentProcess() {
        }
    }

    @Test
    public void uncaughtCrashOpensCrashScreenWithRestartAndLockedDetails() {
        Application app = RuntimeEnvironment.getApplication();
        // The main screen is running when the crash fires, as it would be on a device.
        Robolectric.buildActivity(XiaoxiActivity.class).setup();
        // What Android does with an exception nothing catches on the main thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));
        // The crash screen is read from the application's shadow, so the library's start goes
        // through the application context here.
        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorOccurActivity.class.getName(), crash.getComponent().getClassName());

        // Building with the crash intent hands the screen its extras, which is where the copied
        // details below get the exception text from.
        ErrorOccurActivity screen = Robolectric.buildActivity(ErrorOccurActivity.class, crash).setup().get();
        Button restart = screen.findViewById(R.id.restart_activity);
        assertEquals(screen.getString(R.string.restart_app), restart.getText().toString());

        // Details sit behind the unlock code: a wrong code keeps them hidden.
        screen.findViewById(R.id.error_detail).performClick();
        // Drain the main looper so the dialog shown by the click exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog unlock = ShadowDialog.getLatestDialog();
        // The unlock input is found by walking the dialog's views rather than by id.
        EditText code = findEdit(unlock.getWindow().getDecorView());
        code.setText("000000");
        clickText(unlock, screen.getString(R.string.confirm));
        // A wrong code leaves the unlock dialog open, so confirm did not dismiss it.
        assertTrue(unlock.isShowing());
        code.setText("159aa8");
        clickText(unlock, screen.getString(R.string.confirm));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        // One accepted unlock leaves errorPopupTime at 1.
        assertEquals(1, screen.preferences.getInt("errorPopupTime", 0));
        // The neutral button copies the details, and the copy must contain the exception in
        // Throwable.toString form, class name then message.
        details.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.contains("java.lang.IllegalStateException: boom"));

        restart.performClick();
        // The restart button starts the splash screen from the crash screen itself, so the intent
        // is read from the activity's shadow.
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
    }

    /**
     * Depth-first over the view tree, returning the first EditText in child order, or null when
     * there is none, in which case the caller's setText throws.
     */
    private static EditText findEdit(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * findViewsWithText matches case-insensitively on contained text, and the first hit is
     * clicked; with no match, get(0) throws IndexOutOfBoundsException.
     */
    private static void clickText(Dialog dialog, String text) {
        java.util.ArrayList<android.view.View> hits = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(hits, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        hits.get(0).performClick();
    }
}
