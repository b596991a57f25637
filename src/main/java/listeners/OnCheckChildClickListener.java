package listeners;

import android.view.View;

import com.elverio.xiaoxi.editimage.utils.CheckedExpandableGroup;

/** A checkable child row was tapped: its new state, its group and its index in the group. */
public interface OnCheckChildClickListener {
    void onCheckChildClick(View view, boolean checked, CheckedExpandableGroup group, int childIndex);
}
