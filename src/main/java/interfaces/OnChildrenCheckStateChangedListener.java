package interfaces;

/** The check state of itemCount child rows starting at flat position firstChildFlatPos changed. */
public interface OnChildrenCheckStateChangedListener {
    void onChildrenCheckStateChanged(int firstChildFlatPos, int itemCount);
}
