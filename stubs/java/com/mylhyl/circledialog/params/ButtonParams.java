// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.params;

/** A button in the bottom bar. */
public class ButtonParams {
    public String text;
    public int textColor = 0xFF007AFF;
    /** Text size in sp. */
    public int textSize = 16;
    /** Height in dp. */
    public int height = 48;
    public int backgroundColor;
    public int backgroundColorPress;
}
