/*
 * Tracks the check state of child rows kept in CheckedExpandableGroup objects of an expandable
 * list. It converts group and child positions into flat list positions. The constructor takes a
 * one-time snapshot of the flat positions of checked children. Later changes go through
 * setChildChecked, which writes to the group and tells the listener which range of that group's
 * children to refresh. setChildChecked does not update the snapshot list.
 */
package app.imageedit;

import android.widget.ExpandableListView;

import com.elverio.xiaoxi.editimage.utils.CheckedExpandableGroup;

import interfaces.OnChildrenCheckStateChangedListener;

import java.util.ArrayList;
import java.util.List;

public class CheckedChildTracker {
    public final ExpandableListState state;
    public final OnChildrenCheckStateChangedListener listener;
    public final List checkedPositions;
    public CheckedChildTracker(ExpandableListState state, OnChildrenCheckStateChangedListener listener) {
        super();
        this.state = state;
        this.listener = listener;
        this.checkedPositions = collectCheckedPositions();
    }

    // Flat positions of all checked children
    public List collectCheckedPositions() {
        List checkedPositions = new ArrayList();

        for (int i = 0; i < this.state.groups.size(); i += 1) {
            // Groups of any other type are skipped, so only checkable groups add positions.
            if (this.state.groups.get(i) instanceof CheckedExpandableGroup) {
                final CheckedExpandableGroup group = (CheckedExpandableGroup) this.state.groups.get(i);
                for (int j = 0; j < group.getItemCount();j += 1) {
                    if(group.isChecked(j)) {
                        // Packs group i and child j into one long, which the state then turns into
                        // an index in the flat list.
                        long packedPosition = ExpandableListView.getPackedPositionForChild(i, j);
                        int flatPosition = this.state.getFlatPositionFromPacked(packedPosition);
                        checkedPositions.add(flatPosition);
                    }
                }
            }
        }

        return checkedPositions;
    }

    /**
     * The cast is unchecked, so the entry's group must be a CheckedExpandableGroup.
     */
    public boolean isChildChecked(ExpandableListPosition entry) {
        return ((CheckedExpandableGroup) this.state.groups.get(entry.groupPos)).isChecked(entry.childPos);
    }

    public void setChildChecked(boolean isChecked, ExpandableListPosition entry) {
        ((CheckedExpandableGroup) this.state.groups.get(entry.groupPos)).setChecked(entry.childPos, isChecked);
        // The listener gets the first child's flat position and the group's child count, so the
        // whole group's range is refreshed, not just the toggled row.
        if (this.listener != null) {
            this.listener.onChildrenCheckStateChanged(
                    this.state.getFirstChildFlatPosition(entry),
                    this.state.getGroupChildCount(entry));
        }
    }
}
