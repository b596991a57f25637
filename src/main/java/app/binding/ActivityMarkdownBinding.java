/*
 * Wraps a FrameLayout layout whose single required child is a WebView found under R.id.webview.
 * bind returns the binding or throws, naming that id if the view is absent.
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

public final class ActivityMarkdownBinding implements ViewBinding {
    public final FrameLayout root;

    public final WebView webView;

    public ActivityMarkdownBinding(FrameLayout root, WebView webView) {
        this.root = root;
        this.webView = webView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ActivityMarkdownBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMarkdownBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach, so root is always the FrameLayout itself.
        // Attaching is done by hand only when requested.
        View root = inflater.inflate(R.layout.activity_markdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMarkdownBinding bind(View rootView) {
        int id;
        missingId: {
            // R.id.webview is the only id checked, so it is also the only name the exception can
            // report.
            id = R.id.webview;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a FrameLayout.
            return new ActivityMarkdownBinding((FrameLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
