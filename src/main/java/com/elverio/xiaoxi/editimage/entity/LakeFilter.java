package com.elverio.xiaoxi.editimage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elverio.xiaoxi.editimage.utils.SingleCheckExpandableGroup;

import java.util.List;

/**
 * Expandable group that also records which item index is selected.
 */
public class LakeFilter extends SingleCheckExpandableGroup {
    public final int selectedIndex;
    public LakeFilter(String title, List items, int selectedIndex) {
        super(title, items);
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass data, so reading it back must also come after the group's
        // own fields.
        dest.writeInt(selectedIndex);
    }

    public static final Parcelable.Creator<SingleCheckGenre> CREATOR = new Parcelable.Creator<SingleCheckGenre>() {
        @Override
        public SingleCheckGenre createFromParcel(Parcel in) {
            return new SingleCheckGenre(in);
        }

        @Override
        public SingleCheckGenre[] newArray(int size) {
            return new SingleCheckGenre[size];
        }
    };
}
