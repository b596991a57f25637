package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The single-text sticker panel of the editor layout (text_sticker_panel). In this build the text
 * tool works on LitchiTextView (several stickers); this view keeps its place in the layout and
 * owns the listener interface the text stickers report to.
 */
public class TextStickerView extends View {

    /** Taps and moves of a text sticker. */
    public interface StickerClickListener {
        /** A short tap on the selected sticker. */
        void onStickerClick();

        /** The sticker's centre (view px), scale and angle (degrees) while it is moved or turned. */
        void onStickerTransform(int x, int y, float scale, int angle);
    }

    public TextStickerView(Context context) {
        super(context);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
