package callback;

import java.util.ArrayList;

/**
 * Receives the pictures a picker hands on when the pick is completed.
 */
public interface EditCallback {
    void refreshItems(ArrayList items);
}
