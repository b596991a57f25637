// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.params;

/** The list of items. */
public class ItemsParams {
    /** Height in dp of the list area; 0 wraps the content. */
    public int itemHeight;
    /** Gap in dp between the list and the button bar. */
    public int bottomMargin = 10;
    public int backgroundColor;
    public int textColor = 0xFF007AFF;
    /** Text size in sp. */
    public int textSize = 16;
    /** Background colour of a pressed item. */
    public int backgroundColorPress;
}
