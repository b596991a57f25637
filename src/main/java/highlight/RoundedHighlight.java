package highlight;

import android.graphics.RectF;
import android.view.View;

/**
 * A rounded-rectangle hole in a guide overlay, cut around one view.
 */
public class RoundedHighlight {
    private final int radius;

    public RoundedHighlight(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * The bounds of target in the coordinates of overlay, or null while target has no size yet.
     */
    public RectF getRect(View target, View overlay) {
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            return null;
        }
        int[] targetPos = new int[2];
        int[] overlayPos = new int[2];
        target.getLocationInWindow(targetPos);
        overlay.getLocationInWindow(overlayPos);
        float left = targetPos[0] - overlayPos[0];
        float top = targetPos[1] - overlayPos[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }
}
