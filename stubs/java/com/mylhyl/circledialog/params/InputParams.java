// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.params;

import android.view.Gravity;

/** The text input field. */
public class InputParams {
    public String hintText;
    public int hintTextColor = 0xFFBDBDBD;
    public String text;
    public int textColor = 0xFF000000;
    /** Text size in sp. */
    public int textSize = 16;
    /** Height in pixels. */
    public int inputHeight = 160;
    /** Drawable resource of the field's background; 0 for the default. */
    public int inputBackgroundResourceId;
    public int backgroundColor;
    /** Margins in dp (left, top, right, bottom). */
    public int[] margins = {20, 10, 20, 10};
    public int gravity = Gravity.START | Gravity.TOP;
    /** Lets emoji be typed; false filters them out. */
    public boolean isEmojiInput;
    /** Shows the soft keyboard when the dialog opens. */
    public boolean showSoftKeyboard;
}
