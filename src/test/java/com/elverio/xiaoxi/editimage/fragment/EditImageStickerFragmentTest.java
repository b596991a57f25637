package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditImageStickerFragmentTest {

    @Test
    public void assetStickerIsDrawnIntoTheImageOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        Bitmap before = editor.getMainBitmap();
        ToolScreen.tab(editor, 5);
        FilterFragmentTest.tap(editor.findViewById(R.id.stickers_type_list), 0);   // Hearts
        RecyclerView stickers = editor.findViewById(R.id.stickers_list);
        FilterFragmentTest.tap(stickers, 0);                                        // heart_pink
        assertEquals(View.VISIBLE, editor.stickerFragment.getStickerView().getVisibility());
        assertEquals(1, editor.stickerFragment.getStickerView().getBank().size());
        Screens.save(editor, "sticker-added");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        assertNotSame(before, after);
        assertEquals(1, editor.edit_count);
        assertEquals(0, editor.mode);
        int pink;
        try (InputStream in = editor.getAssets().open("stickers/type1/heart_pink.png")) {
            Bitmap heart = BitmapFactory.decodeStream(in);
            pink = heart.getPixel(heart.getWidth() / 2, heart.getHeight() / 2);
        }
        // The sticker sits at the centre of the picture, over both halves.
        assertEquals(pink, after.getPixel(60, 40));
        assertEquals(Color.RED, before.getPixel(59, 40));
        assertTrue(editor.stickerFragment.getStickerView().getBank().isEmpty());
        Screens.save(editor, "sticker-applied");
    }

    /** Rule: a confirmed tint marks the render for the white PHOTOEDIT watermark. */
    @Test
    public void confirmedTintStampsTheWatermarkOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 5);
        FilterFragmentTest.tap(editor.findViewById(R.id.stickers_type_list), 1);
        FilterFragmentTest.tap(editor.findViewById(R.id.stickers_list), 0);
        editor.findViewById(R.id.sticker_filter).performClick();
        Screens.settle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screens.save(editor, dialog, "sticker-tint");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        int white = 0;
        for (int x = 60; x < 120; x++) {
            for (int y = 60; y < 80; y++) {
                white += after.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(white > 0);
    }
}
