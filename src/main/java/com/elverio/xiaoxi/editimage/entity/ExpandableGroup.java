/*
 * Holds a header title and its list of child items for an expandable list, and carries both
 * through an Android Parcel. writeToParcel writes the title and then the list, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must be
 * changed together.
 */
package com.elverio.xiaoxi.editimage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of child items in an expandable list (header row plus its children).
 * The items should be Parcelable for the group to be parcelled.
 */
public class ExpandableGroup implements Parcelable {
    private final String title;
    private final List items;

    public ExpandableGroup(String title, List items) {
        this.title = title;
        this.items = items;
    }

    protected ExpandableGroup(Parcel in) {
        title = in.readString();
        items = new ArrayList();
        // The children come back in a new ArrayList whatever list type was passed in, and their
        // classes are resolved with this class's class loader.
        in.readList(items, getClass().getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public List getItems() {
        return items;
    }

    /**
     * A null list counts as an empty group, so callers can size rows without a null check.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String toString() {
        return "ExpandableGroup{title='" + title + "', items=" + items + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Must stay in the order the Parcel constructor reads: title first, then items.
        dest.writeList(items);
    }

    public static final Creator<ExpandableGroup> CREATOR = new Creator<ExpandableGroup>() {
        @Override
        public ExpandableGroup createFromParcel(Parcel in) {
            return new ExpandableGroup(in);
        }

        @Override
        public ExpandableGroup[] newArray(int size) {
            return new ExpandableGroup[size];
        }
    };
}
