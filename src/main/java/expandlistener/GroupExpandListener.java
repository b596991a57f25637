package expandlistener;

/** A group opened or closed: its child rows start at flat position positionStart. */
public interface GroupExpandListener {
    void onGroupExpanded(int positionStart, int itemCount);

    void onGroupCollapsed(int positionStart, int itemCount);
}
