/*
 * Styles a stretch of text with one of two color-and-background pairs chosen by the selected flag,
 * and forwards clicks to the subclass's onSpanClick only when ClickUtils.isValidClick accepts the
 * view.
 */
package app.editor.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import util.ClickUtils;

public abstract class ToggleClickSpan extends ClickableSpan {

    public final int normalBackground;
    public int normalColor;
    public final int selectedBackground;
    public int selectedColor;
    public boolean selected;
    public boolean underline = false;

    public abstract void onSpanClick(View view);

    public ToggleClickSpan(int normal, int selected, int normalBg, int selectedBg) {
        this.normalColor = normal;
        this.selectedColor = selected;
        this.normalBackground = normalBg;
        this.selectedBackground = selectedBg;
    }

    /**
     * Final so every subclass goes through the same click filter.
     */
    @Override
    public final void onClick(View view) {
        if (ClickUtils.isValidClick(view)) {
            onSpanClick(view);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.selected ? this.selectedColor : this.normalColor);
        textPaint.bgColor = this.selected ? this.selectedBackground : this.normalBackground;
        textPaint.setUnderlineText(this.underline);
    }
}
