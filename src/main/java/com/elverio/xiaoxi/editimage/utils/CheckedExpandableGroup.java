package com.elverio.xiaoxi.editimage.utils;

import android.os.Parcel;

import com.elverio.xiaoxi.editimage.entity.ExpandableGroup;

import java.util.List;

/**
 * An expandable group whose children can be checked. Subclasses decide in onChildClicked how a
 * click changes the checks (e.g. single choice).
 */
public abstract class CheckedExpandableGroup extends ExpandableGroup {
    public boolean[] selectedChildren;

    public CheckedExpandableGroup(String title, List items) {
        super(title, items);
        selectedChildren = new boolean[items.size()];
    }

    protected CheckedExpandableGroup(Parcel in) {
        super(in);
        selectedChildren = new boolean[in.readInt()];
        in.readBooleanArray(selectedChildren);
    }

    public void checkChild(int childIndex) {
        selectedChildren[childIndex] = true;
    }

    public void unCheckChild(int childIndex) {
        selectedChildren[childIndex] = false;
    }

    public boolean isChecked(int childIndex) {
        return selectedChildren[childIndex];
    }

    public void setChecked(int childIndex, boolean checked) {
        selectedChildren[childIndex] = checked;
    }

    public void clearSelections() {
        for (int i = 0; i < selectedChildren.length; i++) {
            selectedChildren[i] = false;
        }
    }

    /** Called when the child at childIndex is clicked; checked is its new state. */
    public abstract void onChildClicked(int childIndex, boolean checked);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(selectedChildren.length);
        dest.writeBooleanArray(selectedChildren);
    }
}
