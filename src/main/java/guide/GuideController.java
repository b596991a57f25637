package guide;

import android.view.View;
import android.view.ViewGroup;

/**
 * A guide on screen: its overlay view, and remove() to take it away.
 */
public class GuideController {
    private final View guideView;
    private final GuideBuilder.OnGuideChangedListener listener;
    private boolean removed;

    GuideController(View guideView, GuideBuilder.OnGuideChangedListener listener) {
        this.guideView = guideView;
        this.listener = listener;
    }

    public View getGuideView() {
        return guideView;
    }

    /**
     * Takes the overlay off the screen once; the listener hears onRemoved.
     */
    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
