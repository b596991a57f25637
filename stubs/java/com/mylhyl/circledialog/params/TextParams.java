// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.params;

import android.view.Gravity;

/** Message text. */
public class TextParams {
    /** Padding in dp (left, top, right, bottom). */
    public int[] padding = {20, 15, 20, 15};
    /** Height in pixels; 0 wraps the text. */
    public int height;
    public String text = "";
    public int backgroundColor;
    public int textColor = 0xFF757575;
    /** Text size in sp. */
    public int textSize = 16;
    public int gravity = Gravity.CENTER;
}
