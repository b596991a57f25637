/*
 * Binds the feedback screen, a FrameLayout root holding one WebView, either by inflating the
 * layout or by wrapping a view that is already inflated. Both paths end in bind, which finds the
 * WebView and throws at once if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elverio.xiaoxi.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFeedbackBinding implements ViewBinding {
    public final FrameLayout root;
    public final WebView webView;

    public ActivityFeedbackBinding(FrameLayout root, WebView webView) {
        this.root = root;
        this.webView = webView;
    }

    public static ActivityFeedbackBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityFeedbackBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is always inflated detached and, when attachToParent is true, added by hand,
        // so viewGroup must not be null in that case.
        View view = layoutInflater.inflate(R.layout.activity_feedback, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ActivityFeedbackBinding bind(View view) {
        int id = R.id.webview;
        WebView found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            id = R.id.webview;
        } else {
            // The root view must be a FrameLayout, or this cast throws ClassCastException.
            return new ActivityFeedbackBinding((FrameLayout) view, found);
        }
        // Reached only when no child has the webview id; the message names that resource id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
