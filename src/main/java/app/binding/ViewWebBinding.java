/*
 * Abstract data binding for a screen with back and select buttons and a WebView; the constructor
 * stores the three views for direct access.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class ViewWebBinding extends ViewDataBinding {
    public final Button backButton;
    public final Button selectButton;
    public final WebView webView;

    /**
     * backButton and selectButton share a type, so their argument order decides which field gets
     * which button.
     */
    public ViewWebBinding(Object bindingComponent, View root, int localFieldCount, Button backButton,
            Button selectButton, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.selectButton = selectButton;
        this.webView = webView;
    }
}
