package listeners;

/** A group header was tapped, at flat position flatPos of the list; called before it toggles. */
public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
}
