/*
 * Lays groups out as one flat list. Each group takes one row for itself, plus one row per item
 * when its expanded flag is set. The methods turn group and child indices into flat indices and
 * back by adding up these row counts. expanded is read here and written by ExpandController.
 */
package app.imageedit;

import com.elverio.xiaoxi.editimage.entity.ExpandableGroup;

import java.util.List;

import adapters.FilterGroupAdapter;

public class ExpandableListState {
    public List groups;
    public boolean[] expanded;

    public ExpandableListState(List groups) {
        this.groups = groups;
        // The array size is fixed at construction, so groups added to the list later have no flag.
        this.expanded = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            this.expanded[i] = false;
        }
    }

    public ExpandableGroup getGroup(ExpandableListPosition elp) {
        return (ExpandableGroup) groups.get(elp.groupPos);
    }

    public int getGroupChildCount(ExpandableListPosition elp) {
        return ((ExpandableGroup) groups.get(elp.groupPos)).getItemCount();
    }

    public int getFlatPositionFromPacked(long packedPos) {
        // A packed null value makes fromPackedPosition return null, and that null fails inside
        // getChildFlatPosition.
        return getChildFlatPosition(ExpandableListPosition.fromPackedPosition(packedPos));
    }

    /**
     * Adds the rows of all earlier groups, then one for the group's own row and childPos for the
     * items before this one. Example: group 0 expanded with 3 items puts group 1 child 1 at 4 + 1
     * + 1 = 6.
     */
    public int getChildFlatPosition(ExpandableListPosition position) {
        int groupPos = position.groupPos;
        int childPos = position.childPos;
        int flatListNum = 0;
        for (int i = 0; i < groupPos; i++) {
            flatListNum += getVisibleSize(i);
        }
        flatListNum += childPos + 1;
        return flatListNum;
    }

    public int getFirstChildFlatPosition(ExpandableListPosition position) {
        return getGroupFlatStart(position) + 1;
    }

    public int getGroupFlatPosition(ExpandableGroup group) {
        // A group not in the list gives -1, so the loop is skipped and the result is 0.
        int groupPos = this.groups.indexOf(group);
        int flatListNum = 0;
        for (int i = 0; i < groupPos; i++) {
            flatListNum += getVisibleSize(i);
        }
        return flatListNum;
    }

    public int getGroupFlatStart(ExpandableListPosition position) {
        int flatPos = 0;
        for (int i = 0; i < position.groupPos; i++) {
            flatPos += getVisibleSize(i);
        }

        return flatPos;
    }

    /**
     * Walks the groups, taking each one's row count away from the position. Example: group 0
     * expanded with 3 items and group 1 collapsed. Flat 2 becomes group 0 child 1, and flat 5
     * becomes group 2's own row. Positions at or beyond getFlatCount reach the exception.
     */
    public ExpandableListPosition getPositionFromFlat(int listPos) {
        int currPos = listPos;
        for (int i = 0; i < this.groups.size(); i++) {
            int visibleSize = getVisibleSize(i);

            if (currPos == 0) {
                // the group row itself
                return ExpandableListPosition.obtainWith(FilterGroupAdapter.TYPE_GROUP, i, -1, listPos);
            } else if (currPos < visibleSize) {
                return ExpandableListPosition.obtainWith(FilterGroupAdapter.TYPE_CHILD, i, currPos - 1, listPos);
            }
            currPos -= visibleSize;
        }
        throw new RuntimeException("Unknown state");
    }

    public int getFlatCount() {
        int totalCount = 0;
        for (int i = 0; i < this.groups.size(); i++) {
            totalCount += getVisibleSize(i);
        }
        return totalCount;
    }

    public final int getVisibleSize(int groupPos) {
        // An expanded group takes its item count plus one row, and a collapsed group takes one
        // row.
        return this.expanded[groupPos] ? ((ExpandableGroup) this.groups.get(groupPos)).getItemCount() + 1 : 1;
    }
}
