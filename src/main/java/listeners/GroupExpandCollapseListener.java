package listeners;

import com.elverio.xiaoxi.editimage.entity.ExpandableGroup;

/** A group of an expandable list opened or closed. */
public interface GroupExpandCollapseListener {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
