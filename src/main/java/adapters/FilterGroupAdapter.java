/*
 * Flattens the filter groups into one RecyclerView sequence through ExpandableListState, with a
 * header row per group and child rows for open groups. ExpandController opens and closes groups
 * and calls back onGroupExpanded and onGroupCollapsed. CheckedChildTracker holds child check
 * states and calls back onChildrenCheckStateChanged. The adapter turns those callbacks into
 * RecyclerView notifications and listener calls. selectedGroup is shared by header highlighting,
 * setCheckedChild and onCheckChanged. Only selectGroup or a filter tap sets it; a header tap alone
 * does not.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.entity.ExpandableGroup;
import com.elverio.xiaoxi.editimage.entity.LakeFilter;
import com.elverio.xiaoxi.editimage.entity.SecondaryMenu;
import com.elverio.xiaoxi.editimage.utils.CheckedExpandableGroup;

import java.util.List;

import app.imageedit.CheckableViewHolder;
import app.imageedit.CheckedChildTracker;
import app.imageedit.ExpandController;
import app.imageedit.ExpandableListPosition;
import app.imageedit.ExpandableListState;
import expandlistener.GroupExpandListener;
import interfaces.OnCheckChangedListener;
import interfaces.OnChildrenCheckStateChangedListener;
import listeners.GroupExpandCollapseListener;
import listeners.OnCheckChildClickListener;
import listeners.OnGroupClickListener;

/**
 * The filter list: a row of group headers (LakeFilter), each opening in place to its filters
 * (SecondaryMenu children, one checkable choice per group). Tapping a header toggles it;
 * tapping a filter checks it and reports it to the child click listener.
 */
public class FilterGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GroupExpandListener, OnCheckChangedListener, OnChildrenCheckStateChangedListener {

    /**
     * getItemViewType returns the state's type unchanged and onCreateViewHolder only tests for
     * TYPE_GROUP, so any other value gets a child row.
     */
    public static final int TYPE_CHILD = 1;
    public static final int TYPE_GROUP = 2;

    /**
     * The state, controller and tracker share one ExpandableListState, so they always agree on
     * flat positions.
     */
    public final ExpandableListState state;
    public final ExpandController expandController;
    public final CheckedChildTracker checkTracker;

    private OnGroupClickListener groupClickListener;
    private GroupExpandCollapseListener expandCollapseListener;
    private OnCheckChildClickListener childClickListener;
    /**
     * Index of the group whose header or filter was tapped last (its header is highlighted), -1
     * before any.
     */
    private int selectedGroup = -1;

    public FilterGroupAdapter(List<LakeFilter> groups) {
        state = new ExpandableListState(groups);
        // state must exist before these two are built. Both get this adapter as the target of
        // their callbacks.
        expandController = new ExpandController(state, this);
        checkTracker = new CheckedChildTracker(state, this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        groupClickListener = listener;
    }

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    public void setChildClickListener(OnCheckChildClickListener listener) {
        childClickListener = listener;
    }

    /**
     * Returns the state's own list, not a copy.
     */
    public List getGroups() {
        return state.groups;
    }

    /**
     * Highlights the header of the group at flat position flatPos.
     */
    public void selectGroup(int flatPos) {
        // Any flat position in a group maps to that group. For example, a header or any of its
        // children gives the same groupPos. The full refresh is used because the previously
        // highlighted header's row is not tracked.
        selectedGroup = state.getPositionFromFlat(flatPos).groupPos;
        notifyDataSetChanged();
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * Keeps one checked filter in the whole list: the children of every group but the selected
     * one are unchecked, and child childIndex of the selected group is checked when it has one.
     */
    public void setCheckedChild(int childIndex) {
        // Relies on selectedGroup, so selectGroup should come first. With selectedGroup still -1,
        // every group is cleared. For example, selectedGroup 2 and childIndex 1 clear groups 0, 1,
        // 3 and so on, then check child 1 of group 2. An out-of-range childIndex leaves group 2 as
        // it was.
        for (int i = 0; i < state.groups.size(); i++) {
            CheckedExpandableGroup group = (CheckedExpandableGroup) state.groups.get(i);
            if (i != selectedGroup) {
                group.clearSelections();
            } else if (childIndex >= 0 && childIndex < group.getItemCount()) {
                group.onChildClicked(childIndex, true);
            }
        }
    }

    /**
     * Taps on a header: the listener first, then the group toggles.
     *
     * @return true when the group was open and is now closed
     */
    public boolean onGroupClick(int flatPos) {
        // The listener runs before the toggle, so it sees the flat positions and expanded state
        // from before the rows change.
        if (groupClickListener != null) {
            groupClickListener.onGroupClick(flatPos);
        }
        return expandController.togglePosition(flatPos);
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandController.isGroupExpanded(group);
    }

    public void expandGroup(ExpandableGroup group) {
        expandController.expandGroup(group);
    }

    public void collapseGroup(ExpandableGroup group) {
        expandController.collapseGroup(group);
    }

    /**
     * Closes every open group except group.
     */
    public void collapseOtherGroups(ExpandableGroup group) {
        for (int i = 0; i < state.groups.size(); i++) {
            ExpandableGroup other = (ExpandableGroup) state.groups.get(i);
            // Groups are compared by identity and read expanded by index, so only open groups
            // other than this exact object are collapsed.
            if (other != group && state.expanded[i]) {
                expandController.collapseGroup(other);
            }
        }
    }

    @Override
    public int getItemCount() {
        return state.getFlatCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the flat position in the current state, so it changes as groups open
        // and close.
        return state.getPositionFromFlat(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GROUP) {
            return new GroupViewHolder(inflater.inflate(R.layout.list_item_group, parent, false));
        }
        ChildViewHolder holder = new ChildViewHolder(inflater.inflate(R.layout.list_item_child, parent, false));
        // Only child rows get the listener. Their check changes come back to onCheckChanged.
        holder.setListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition listPos = state.getPositionFromFlat(position);
        ExpandableGroup group = state.getGroup(listPos);
        if (listPos.type == TYPE_GROUP) {
            ((GroupViewHolder) holder).bind((LakeFilter) group, listPos.groupPos == selectedGroup,
                    state.expanded[listPos.groupPos]);
        } else {
            ChildViewHolder child = (ChildViewHolder) holder;
            // childPos indexes the group's items, which must be SecondaryMenu objects for this
            // cast.
            SecondaryMenu menu = (SecondaryMenu) group.getItems().get(listPos.childPos);
            child.label.setText(menu.getLabel());
            // The checked look comes from the tracker, not from the SecondaryMenu, so the tracker
            // must be kept up to date.
            child.bindChecked(position, checkTracker.isChildChecked(listPos));
        }
    }

    // GroupExpandListener (from ExpandController): the group's child rows appeared or went.
    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        // positionStart is the first child row, so positionStart - 1 is the header. For example, a
        // header at flat 4 with 3 children gives positionStart 5 and itemCount 3. Header 4 is
        // redrawn for its arrow, and rows 5 to 7 are inserted.
        int groupPos = state.getPositionFromFlat(positionStart - 1).groupPos;
        notifyItemChanged(positionStart - 1);
        // A group with no children still redraws its header but reports no inserted range.
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
        }
        if (expandCollapseListener != null) {
            expandCollapseListener.onGroupExpanded((ExpandableGroup) state.groups.get(groupPos));
        }
    }

    @Override
    public void onGroupCollapsed(int positionStart, int itemCount) {
        // Rows above the group do not change when it closes, so the header is still at
        // positionStart - 1.
        int groupPos = state.getPositionFromFlat(positionStart - 1).groupPos;
        notifyItemChanged(positionStart - 1);
        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
        if (expandCollapseListener != null) {
            expandCollapseListener.onGroupCollapsed((ExpandableGroup) state.groups.get(groupPos));
        }
    }

    // OnCheckChangedListener (from a child row): the row's new check state.
    @Override
    public void onCheckChanged(View view, boolean checked, int flatPos) {
        // A tap on a row that is being removed has no flat position to map, so it is dropped.
        if (flatPos == RecyclerView.NO_POSITION) {
            return;
        }
        ExpandableListPosition listPos = state.getPositionFromFlat(flatPos);
        CheckedExpandableGroup group = (CheckedExpandableGroup) state.getGroup(listPos);
        // The tapped filter's group becomes the selected one.
        selectedGroup = listPos.groupPos;
        // onBindViewHolder reads isChildChecked, so the tracker is updated before the group's own
        // rule runs.
        checkTracker.setChildChecked(checked, listPos);
        // The group's own rule (single choice) on top of the plain check.
        group.onChildClicked(listPos.childPos, checked);
        if (childClickListener != null) {
            // The listener receives the group and the child's index within it, not the flat
            // position.
            childClickListener.onCheckChildClick(view, checked, group, listPos.childPos);
        }
    }

    // OnChildrenCheckStateChangedListener (from CheckedChildTracker).
    @Override
    public void onChildrenCheckStateChanged(int firstChildFlatPos, int itemCount) {
        // Redraws only the affected child rows, not the whole list.
        notifyItemRangeChanged(firstChildFlatPos, itemCount);
    }

    /**
     * An inner class, so the click below can call the enclosing adapter's onGroupClick.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView icon;
        public final ImageView arrow;

        public GroupViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.list_item_genre_name);
            icon = itemView.findViewById(R.id.list_item_genre_icon);
            arrow = itemView.findViewById(R.id.list_item_genre_arrow);
            itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, because opening or closing groups
                // above this header moves it.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onGroupClick(position);
                }
            });
        }

        public void bind(LakeFilter group, boolean selected, boolean expanded) {
            name.setText(group.getTitle());
            name.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    selected ? R.color.effects_select_color : R.color.effects_text_color));
            icon.setImageResource(group.getIconResId());
            // INVISIBLE keeps the icon's space, so the title does not shift when the selection
            // moves.
            icon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // The arrow follows the expanded flag passed in, which onGroupExpanded and
            // onGroupCollapsed refresh by redrawing the header.
            arrow.setImageResource(expanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        }
    }

    public static class ChildViewHolder extends CheckableViewHolder {
        public final CheckedTextView label;

        public ChildViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.list_item_artist_name);
        }

        @Override
        public Checkable getCheckable() {
            // The CheckedTextView serves as the row's Checkable.
            return label;
        }

        @Override
        public void bindChecked(int position, boolean isChecked) {
            // The base bind runs first, then the text colour is set to match the same checked
            // state.
            super.bindChecked(position, isChecked);
            label.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    isChecked ? R.color.effects_select_color : R.color.effects_text_color));
        }
    }
}
