/*
 * Describes one row of an expandable list: its type, group index, child index and flat index.
 * Instances are taken from a static pool when it has any, and otherwise created new.
 * fromPackedPosition unpacks ExpandableListView packed positions. equals and hashCode compare all
 * four fields.
 */
package app.imageedit;

import android.widget.ExpandableListView;

import java.util.ArrayList;

import adapters.FilterGroupAdapter;

public class ExpandableListPosition {
    /**
     * The pool is shared by all threads, so obtain only touches it while synchronized on the pool
     * itself.
     */
    public static final ArrayList pool = new ArrayList(5);
    public int childPos;
    public int flatListPos;
    public int groupPos;
    public int type;

    public static ExpandableListPosition obtain() {
        synchronized (pool) {
            if (pool.size() > 0) {
                ExpandableListPosition elp = (ExpandableListPosition) pool.remove(0);
                // Reused instances are zeroed so no values carry over from their earlier use.
                elp.reset();
                return elp;
            }
        }
        return new ExpandableListPosition();
    }

    public static ExpandableListPosition obtainWith(int type, int groupPos, int childPos, int flatListPos) {
        ExpandableListPosition elp = obtain();
        elp.type = type;
        elp.groupPos = groupPos;
        elp.childPos = childPos;
        elp.flatListPos = flatListPos;
        return elp;
    }

    public static ExpandableListPosition fromPackedPosition(long packedPosition) {
        // The packed null value maps to null. Group rows keep childPos and flatListPos at 0 after
        // obtain.
        if (packedPosition == ExpandableListView.PACKED_POSITION_VALUE_NULL) {
            return null;
        }
        ExpandableListPosition elp = obtain();
        elp.groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
        if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            elp.type = FilterGroupAdapter.TYPE_CHILD;
            elp.childPos = ExpandableListView.getPackedPositionChild(packedPosition);
        } else {
            elp.type = FilterGroupAdapter.TYPE_GROUP;
        }
        return elp;
    }

    public final void reset() {
        this.groupPos = 0;
        this.childPos = 0;
        this.flatListPos = 0;
        this.type = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExpandableListPosition that = (ExpandableListPosition) o;
        if (this.groupPos != that.groupPos) {
            return false;
        }
        if (this.childPos != that.childPos) {
            return false;
        }
        if (this.flatListPos != that.flatListPos) {
            return false;
        }
        return this.type == that.type;
    }

    @Override
    public int hashCode() {
        // Example: groupPos 1, childPos 2, flatListPos 3 and type 0 give ((1*31+2)*31+3)*31 =
        // 31806.
        return (((((this.groupPos * 31) + this.childPos) * 31) + this.flatListPos) * 31) + this.type;
    }

    @Override
    public String toString() {
        return "ExpandableListPosition{groupPos=" + this.groupPos + ", childPos=" + this.childPos + ", flatListPos=" + this.flatListPos + ", type=" + this.type + '}';
    }
}
