// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.SubTitleParams;

/** Adjusts the SubTitleParams before the dialog is built. */
public interface ConfigSubTitle {
    void onConfig(SubTitleParams params);
}
