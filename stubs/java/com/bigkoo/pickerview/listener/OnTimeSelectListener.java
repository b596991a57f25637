// Stand-in for Android-PickerView (com.contrarywind / bigkoo), not served: the callback of the time picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The picked date and time; v is the confirm button. */
    void onTimeSelect(Date date, View v);
}
