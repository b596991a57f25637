/*
 * Adds a drawable resource id to a single-choice expandable group, mainly for its header icon. The
 * title and items go to the superclass. When parcelled, the superclass's data is written first and
 * the icon id is appended after it. The Parcel constructor reads the data back in that same order.
 */
package com.elverio.xiaoxi.editimage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elverio.xiaoxi.editimage.utils.SingleCheckExpandableGroup;

import java.util.List;

/**
 * Expandable filter group (single choice) that also carries the drawable shown on its header.
 */
public class LakeFilter extends SingleCheckExpandableGroup {
    public final int iconResId;
    public LakeFilter(String title, List items, int iconResId) {
        super(title, items);
        this.iconResId = iconResId;
    }

    /**
     * super(in) must consume exactly what super.writeToParcel wrote, so the int read next is the
     * icon id appended in writeToParcel.
     */
    public LakeFilter(Parcel in) {
        super(in);
        iconResId = in.readInt();
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(iconResId);
    }

    public static final Parcelable.Creator<LakeFilter> CREATOR = new Parcelable.Creator<LakeFilter>() {
        @Override
        public LakeFilter createFromParcel(Parcel in) {
            return new LakeFilter(in);
        }

        @Override
        public LakeFilter[] newArray(int size) {
            return new LakeFilter[size];
        }
    };
}
