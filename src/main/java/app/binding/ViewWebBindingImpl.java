/*
 * Concrete binding for the web-view screen. It maps the inflated view tree into slots, hands slots
 * 1 to 3 to the base class as the two buttons and the WebView, and keeps slot 0 as the root. The
 * layout has no variables or observables, so its state reduces to a dirty flag that invalidateAll
 * sets and executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.elverio.xiaoxi.R;

public class ViewWebBindingImpl extends ViewWebBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is left for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    public final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.back_to_previous, 1);
        sViewsWithIds.put(R.id.select_picture, 2);
        sViewsWithIds.put(R.id.webView, 3);
    }

    public ViewWebBindingImpl(DataBindingComponent component, View view) {
        // The count of 4 covers the root plus the three id-mapped views.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    public ViewWebBindingImpl(DataBindingComponent component, View view, Object[] views) {
        super(component, view, 0, (Button) views[1], (Button) views[2], (WebView) views[3]);
        // Starts with all bits set so the binding counts as pending; invalidateAll just below
        // narrows it to 1.
        this.mDirtyFlags = -1;
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    /**
     * The layout declares no variables, so every id is accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * No observable fields are bound, so no change needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
