// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.params;

import android.view.Gravity;

/** Window of the dialog. */
public class DialogParams {
    /** Gravity of the dialog window, e.g. Gravity.BOTTOM. */
    public int gravity = Gravity.CENTER;
    public boolean canceledOnTouchOutside = true;
    public boolean cancelable = true;
    /** Width: a fraction of the screen width when at most 1, else pixels. */
    public float width = 0.9f;
    /** Padding around the dialog body in dp (left, top, right, bottom). */
    public int[] mPadding;
    /** Background colour of the dialog body. */
    public int backgroundColor = 0xFFFFFFFF;
    /** Corner radius in dp. */
    public int radius = 12;
    /** Background colour of a pressed button or item. */
    public int backgroundColorPress = 0xFFEAEAEA;
    /** Maximum height in pixels of the dialog body; 0 for none. */
    public int maxHeight;
    /** Vertical offset of the window in pixels. */
    public int yOff;
}
