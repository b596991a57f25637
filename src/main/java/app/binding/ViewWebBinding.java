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
     * The two buttons are positional. The first becomes backButton and the second selectButton.
     */
    public ViewWebBinding(Object obj, View view, int i, Button button, Button button2, WebView webView) {
        super(obj, view, i);
        this.backButton = button;
        this.selectButton = button2;
        this.webView = webView;
    }
}
