package interfaces;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A shape that clips a view: the path for the view's size and the paint it is drawn with.
 */
public interface MaskShape {
    /** True when a path can be built. */
    boolean isReady();

    /** Rebuilds the path for a view of this size. */
    void onSizeChanged(int width, int height);

    Path getPathForSize(int width, int height);

    Path getCurrentPath();

    Paint getPaint();
}
