// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.params;

import android.graphics.Typeface;
import android.view.Gravity;

/** Title line. */
public class TitleParams {
    public String text;
    /** Padding in dp (left, top, right, bottom). */
    public int[] padding = {10, 20, 10, 10};
    /** Height in pixels; 0 wraps the text. */
    public int height;
    /** Text size in sp. */
    public int textSize = 18;
    public int textColor = 0xFF000000;
    public int backgroundColor;
    public int gravity = Gravity.CENTER;
    /** Typeface style of the title (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC). */
    public int styleText = Typeface.NORMAL;
}
