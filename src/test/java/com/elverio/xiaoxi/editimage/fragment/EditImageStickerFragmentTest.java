/*
 * Robolectric tests of the sticker tool, tab 5. Stickers are picked by tapping rows of the type
 * list and then the sticker list with FilterFragmentTest.tap, and each pick adds an entry to the
 * StickerView's bank. Apply renders the bank into a new main bitmap and empties the bank. Other
 * tests go through the tint dialog, with and without stickers left, and add a photo sticker by
 * calling the picker's result listener directly.
 */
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
        // One tap adds exactly one sticker to the bank.
        assertEquals(1, editor.stickerFragment.getStickerView().getBank().size());
        Screens.save(editor, "sticker-added");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        // Apply yields a new bitmap object rather than painting into the old one, and counts one
        // edit.
        assertNotSame(before, after);
        assertEquals(1, editor.edit_count);
        assertEquals(0, editor.mode);
        int pink;
        // The expected colour is read from the centre of the asset itself, so the test does not
        // hard-code it.
        try (InputStream in = editor.getAssets().open("stickers/type1/heart_pink.png")) {
            Bitmap heart = BitmapFactory.decodeStream(in);
            pink = heart.getPixel(heart.getWidth() / 2, heart.getHeight() / 2);
        }
        // The sticker sits at the centre of the picture, over both halves.
        assertEquals(pink, after.getPixel(60, 40));
        // The old bitmap, just left of centre, is still red, so the sticker went only into the new
        // bitmap.
        assertEquals(Color.RED, before.getPixel(59, 40));
        // Apply empties the bank.
        assertTrue(editor.stickerFragment.getStickerView().getBank().isEmpty());
        Screens.save(editor, "sticker-applied");
    }

    @Test
    public void tintWithNoStickerLeftAsksForOne() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 5);
        FilterFragmentTest.tap(editor.findViewById(R.id.stickers_type_list), 0);
        FilterFragmentTest.tap(editor.findViewById(R.id.stickers_list), 0);
        tint(editor);
        ToolScreen.apply(editor);                                               // the board is cleared

        ToolScreen.tab(editor, 5);
        tint(editor);
        // With the bank empty, confirming the tint shows a toast. The expected text is compared
        // literally.
        assertEquals("\u8bf7\u6dfb\u52a0\u4efb\u610f\u8d34\u56fe\u540e\u518d\u64cd\u4f5c.", CutoutEditFragmentTest.toastText());
        // The tint attempt adds nothing to the empty bank.
        assertTrue(editor.stickerFragment.getStickerView().getBank().isEmpty());
    }

    /**
     * Clicks the tint button, settles so that the dialog is showing, and presses its positive
     * button. The cast assumes that the latest dialog is an androidx AlertDialog.
     */
    private static void tint(EditImageActivity editor) {
        editor.findViewById(R.id.sticker_filter).performClick();
        Screens.settle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    @Test
    public void aPickedPhotoIsAddedCroppedAsASticker() throws Exception {
        com.elverio.xiaoxi.editimage.activity.XiaoxiActivityTest.pickerReady();
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 5);
        editor.findViewById(R.id.custom_sticker).performClick();
        Screens.settle();
        // A 30x20 yellow image stands for the cropped result and is written to the cache as a PNG.
        Bitmap cut = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.YELLOW);
        java.io.File cutFile = new java.io.File(editor.getCacheDir(), "cut.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cutFile)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // As the picker hands it back on a recent Android: a content URI, the file, and the crop.
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath("content://media/external/images/media/7");
        media.setRealPath(ToolScreen.png().getPath());
        media.setCut(true);
        media.setCutPath(cutFile.getPath());
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> result = new java.util.ArrayList<>();
        result.add(media);
        // Delivers the result through the listener held in the selector config, in place of a real
        // return from the picker.
        com.luck.picture.lib.config.SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);

        // A width of 30 and a yellow centre at (15,10) show that the cut path was decoded, not the
        // real path to the 120-wide picture.
        Bitmap sticker = editor.stickerFragment.getStickerView().getBank().values().iterator().next().bitmap;
        assertEquals(30, sticker.getWidth());
        assertEquals(Color.YELLOW, sticker.getPixel(15, 10));
    }

    /** Rule: a confirmed tint marks the render for the white PHOTOEDIT watermark. */
    @Test
    public void confirmedTintStampsTheWatermarkOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 5);
        // Uses the first sticker of type 1, then confirms the tint dialog before applying.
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
        // Counts pure white pixels in x 60 to 119 and y 60 to 79, the lower right of the 120x80
        // picture. Any white at all passes.
        for (int x = 60; x < 120; x++) {
            for (int y = 60; y < 80; y++) {
                white += after.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(white > 0);
    }
}
