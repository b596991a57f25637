package com.elverio.xiaoxi.editimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.elverio.xiaoxi.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditImageActivityTest {

    /** A small coloured PNG in the app's files dir. */
    private static String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens the editor with the Intent EditImageActivity.start builds, as Collect and Puzzle do. */
    private static EditImageActivity open(String path, int index) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditImageActivity.start(caller, path, path, "1", index);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        Screens.settle();
        return editor;
    }

    @Test
    public void opensAFileAndShowsIt() throws Exception {
        EditImageActivity editor = open(picture("red.png", Color.RED), 0);
        Screens.save(editor, "editor-open-file");
        assertNotNull(editor.getMainBitmap());
        assertEquals(Color.RED, editor.getMainBitmap().getPixel(5, 5));
    }
}
