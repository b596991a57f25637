// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.params;

import android.view.Gravity;

/** Second line under the title. */
public class SubTitleParams {
    public String text;
    /** Padding in dp (left, top, right, bottom). */
    public int[] padding = {10, 0, 10, 5};
    /** Text size in sp. */
    public int textSize = 14;
    public int textColor = 0xFF757575;
    public int backgroundColor;
    public int gravity = Gravity.CENTER;
    /** Draws a divider line under the subtitle. */
    public boolean isShowBottomDivider;
}
