/*
 * An expandable group whose children act as a single choice: checking a child clears all children
 * and then checks only that one. Instances are written to and rebuilt from a Parcel through the
 * superclass, and the CREATOR below makes them.
 */
package com.elverio.xiaoxi.editimage.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * SingleCheckExpandableGroup
 * 单选可扩展组
 **/

public class SingleCheckExpandableGroup extends CheckedExpandableGroup {
    public SingleCheckExpandableGroup(String title, List childrenItems) {
        super(title, childrenItems);
    }

    public SingleCheckExpandableGroup(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SingleCheckExpandableGroup> CREATOR = new Parcelable.Creator<SingleCheckExpandableGroup>() {
        @Override
        public SingleCheckExpandableGroup createFromParcel(Parcel source) {
            return new SingleCheckExpandableGroup(source);
        }

        @Override
        public SingleCheckExpandableGroup[] newArray(int size) {
            return new SingleCheckExpandableGroup[size];
        }
    };

    /**
     * Unchecks every child before checking childIndex, so at most one child stays checked. A false
     * checked changes nothing.
     */
    @Override
    public void onChildClicked(int childIndex,boolean checked) {
        if(checked){
            // Because every child is cleared before the chosen child is checked, clicking the
            // child that is already checked leaves it checked instead of turning it off.
            for (int j = 0;j < getItemCount();j++){
                unCheckChild(j);
            }
            checkChild(childIndex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields are added here, so the parcel layout is the superclass's. This matches the
        // Parcel constructor, which reads through super(in).
        super.writeToParcel(dest, flags);
    }
}
