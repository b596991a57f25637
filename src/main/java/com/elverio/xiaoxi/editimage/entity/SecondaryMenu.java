/*
 * Holds a menu entry: a fixed label and a mutable checked flag. It is parcelled as a string
 * followed by a byte. Two entries are equal when the labels match (both null counts as a match)
 * and the flags match, and hashCode is built from the same two fields.
 */
package com.elverio.xiaoxi.editimage.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SecondaryMenu implements Parcelable {
    public final String label;
    public boolean checked;

    public SecondaryMenu(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }

    public SecondaryMenu(Parcel in) {
        label = in.readString();
        // The flag travels as one byte written as 1 or 0 below; any nonzero byte reads back as
        // true.
        checked = in.readByte() != 0;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<SecondaryMenu> CREATOR = new Creator<SecondaryMenu>() {
        @Override
        public SecondaryMenu createFromParcel(Parcel in) {
            return new SecondaryMenu(in);
        }

        @Override
        public SecondaryMenu[] newArray(int size) {
            return new SecondaryMenu[size];
        }
    };

    /**
     * A subclass instance passes the instanceof check, so it can equal a plain SecondaryMenu with
     * the same values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SecondaryMenu)) {
            return false;
        }

        SecondaryMenu secondaryMenu = (SecondaryMenu) o;

        if (isChecked() != secondaryMenu.isChecked()) {
            return false;
        }

        return getLabel() != null ? getLabel().equals(secondaryMenu.getLabel())
                : secondaryMenu.getLabel() == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal entries share a hash. For example, a null label
        // with checked true gives 31 * 0 + 1 = 1.
        int result = getLabel() != null ? getLabel().hashCode() : 0;
        result = 31 * result + (isChecked() ? 1 : 0);
        return result;
    }
}
