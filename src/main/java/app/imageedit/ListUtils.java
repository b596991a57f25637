/*
 * Treats a null list and a list of size zero both as empty.
 */
package app.imageedit;

import java.util.List;

public abstract class ListUtils {
    public static boolean isListEmpty(List list) {
        if(list == null) return true;
        if(list.size() == 0) return true;
        return false;
    }
}
