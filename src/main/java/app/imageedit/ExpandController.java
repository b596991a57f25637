/*
 * Opens and closes groups by flipping their flags in the shared ExpandableListState's expanded
 * array. After each change it tells the listener which flat row range appeared or disappeared.
 * That range starts at the row just after the group's own row and covers the group's item count.
 */
package app.imageedit;

import com.elverio.xiaoxi.editimage.entity.ExpandableGroup;

import expandlistener.GroupExpandListener;

public class ExpandController {
    public final ExpandableListState state;
    public final GroupExpandListener listener;

    public ExpandController(ExpandableListState state, GroupExpandListener listener) {
        this.state = state;
        this.listener = listener;
    }

    public void collapseGroup(ExpandableGroup group) {
        // The group is turned into a flat index and back again to get its group index. expandGroup
        // takes the same route.
        int flatPos = this.state.getGroupFlatPosition(group);
        ExpandableListPosition elp = this.state.getPositionFromFlat(flatPos);
        // Acts only when the flag actually changes, so the listener is never told about a collapse
        // that did not happen.
        if (this.state.expanded[elp.groupPos]) {
            collapsePosition(elp);
        }
    }

    public final void collapsePosition(ExpandableListPosition pos) {
        this.state.expanded[pos.groupPos] = false;
        if (this.listener != null) {
            // The group start depends only on earlier groups, so clearing the flag first does not
            // shift it. Example: group 0 expanded with 3 items puts group 1 at flat row 4, so
            // group 1's items begin at 5.
            int flatStartPos = this.state.getGroupFlatStart(pos) + 1;
            int count = ((ExpandableGroup) this.state.groups.get(pos.groupPos)).getItemCount();
            this.listener.onGroupCollapsed(flatStartPos, count);
        }
    }

    public void expandGroup(ExpandableGroup group) {
        int flatPos = this.state.getGroupFlatPosition(group);
        ExpandableListPosition elp = this.state.getPositionFromFlat(flatPos);
        if (!this.state.expanded[elp.groupPos]) {
            expandPosition(elp);
        }
    }

    public final void expandPosition(ExpandableListPosition pos) {
        this.state.expanded[pos.groupPos] = true;
        if (this.listener != null) {
            int flatStartPos = this.state.getGroupFlatStart(pos) + 1;
            int count = ((ExpandableGroup) this.state.groups.get(pos.groupPos)).getItemCount();
            this.listener.onGroupExpanded(flatStartPos, count);
        }
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        // A group that is not in the list gives index -1, and reading the array at -1 throws.
        int groupPos = this.state.groups.indexOf(group);
        return this.state.expanded[groupPos];
    }

    /**
     * A flat position on an item row toggles the group that owns it. The return value is the state
     * before the toggle, so true means the group has just been collapsed.
     */
    public boolean togglePosition(int flatPos) {
        ExpandableListPosition elp = this.state.getPositionFromFlat(flatPos);
        boolean expanded = this.state.expanded[elp.groupPos];
        if (expanded) {
            collapsePosition(elp);
        } else {
            expandPosition(elp);
        }
        return expanded;
    }
}
