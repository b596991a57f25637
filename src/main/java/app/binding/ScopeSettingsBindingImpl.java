package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elverio.xiaoxi.R;

/**
 * Concrete binding for the settings layout. It has no variables or expressions, so a rebind only
 * clears the dirty flags.
 */
public class ScopeSettingsBindingImpl extends ScopeSettingsBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // This layout includes no other layouts.
        sIncludes = null;
        // Slot 0 is the root, and the IDs take slots 1 to 11, which gives the 12 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.orientation_scope, 1);
        sViewsWithIds.put(R.id.x_axis, 2);
        sViewsWithIds.put(R.id.y_axis, 3);
        sViewsWithIds.put(R.id.z_axis, 4);
        sViewsWithIds.put(R.id.flute_scale, 5);
        sViewsWithIds.put(R.id.seekBar_scope, 6);
        sViewsWithIds.put(R.id.change_rate, 7);
        sViewsWithIds.put(R.id.top_seekBar, 8);
        sViewsWithIds.put(R.id.bottom_seekBar_scope, 9);
        sViewsWithIds.put(R.id.dynamic_radius, 10);
        sViewsWithIds.put(R.id.sb_gpuImage, 11);
    }

    public ScopeSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ScopeSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero local fields. Arguments are matched by slot: bottomSeekBarScope gets slot 9
        // (R.id.bottom_seekBar_scope), changeRate gets slot 7 (R.id.change_rate), and rootLayout
        // gets slot 0, the root.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.warkiz.widget.IndicatorSeekBar) bindings[11]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.warkiz.widget.IndicatorSeekBar) bindings[8]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[4]
            );
        // rootLayout is the root here, so this resets the tag on the root view before
        // setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is set so that hasPendingBindings reports true until the next
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so a run only resets the flags to 0.
        synchronized(this) {
            mDirtyFlags = 0L;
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
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
