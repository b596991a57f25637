/*
 * PermissionRequester.request creates it with the permission list and callback and adds it without
 * a view. onCreate starts the system permission request once, and the answer goes through
 * PermissionRequester.dispatchResult before the fragment removes itself.
 */
package runtimepermission;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Headless fragment that runs one runtime permission request for {@link PermissionRequester} and
 * removes itself when the answer arrives.
 */
public final class PermissionFragment extends Fragment {

    /**
     * PermissionRequester appends the instance's hashCode, so several requests can run on one
     * activity at once.
     */
    static final String TAG = "runtimepermission.PermissionFragment";

    private List<String> permissions = new ArrayList<>();
    private PermissionCallback callback;
    /**
     * Guards against launching the system request more than once from this instance.
     */
    private boolean launched;

    /**
     * registerForActivityResult must run before the fragment is created; a field initializer meets
     * that.
     */
    private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    static PermissionFragment newInstance(List<String> permissions, PermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is not saved in the instance state, so a copy re-created after process
        // death has none.
        if (callback == null) {
            // Re-created by the system without its request: nothing to answer.
            remove();
            return;
        }
        if (!launched) {
            launched = true;
            launcher.launch(permissions.toArray(new String[0]));
        }
    }

    private void onResult(Map<String, Boolean> result) {
        // Cleared before dispatching, so a second result cannot reach the callback twice.
        PermissionCallback target = callback;
        callback = null;
        // Once the fragment is detached there is no activity to check states against, and the
        // callback is not called.
        if (getActivity() != null) {
            PermissionRequester.dispatchResult(getActivity(), permissions, result, target);
        }
        remove();
    }

    private void remove() {
        // While the state is saved the fragment stays attached.
        if (isAdded() && !getParentFragmentManager().isStateSaved()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
