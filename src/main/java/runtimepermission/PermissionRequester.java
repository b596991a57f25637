package runtimepermission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runtime permission requester: {@code PermissionRequester.with(activity).permission(a)
 * .permission(b).request(callback)}. Permissions already granted answer at once; the others are
 * asked through Android's own runtime permission request, run by a headless fragment added to the
 * activity for the time of the request.
 */
public final class PermissionRequester {

    private final Activity activity;
    private final Set<String> permissions = new LinkedHashSet<>();

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public PermissionRequester permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionRequester permission(String... permissions) {
        for (String permission : permissions) {
            this.permissions.add(permission);
        }
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> requested = new ArrayList<>(permissions);
        if (isGranted(activity, requested)) {
            if (callback != null) {
                callback.onGranted(requested, true);
            }
            return;
        }
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (!fragmentManager.isStateSaved()) {
                PermissionFragment fragment = PermissionFragment.newInstance(requested, callback);
                fragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG + fragment.hashCode()).commitNow();
                return;
            }
        }
        // No host that can ask: answer with the current state.
        dispatchResult(activity, requested, null, callback);
    }

    /** True when every permission in the list is granted. */
    public static boolean isGranted(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts the permissions into granted and denied (by the request's answers where given, else by
     * their current state) and calls the callback.
     */
    static void dispatchResult(Activity activity, List<String> requested, Map<String, Boolean> answers,
            PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : requested) {
            if ((answers != null && Boolean.TRUE.equals(answers.get(permission)))
                    || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // After a refusal the system stops offering the rationale only when the user chose
                // "don't ask again" (or policy forbids the permission).
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        callback.onDenied(denied, never);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    /** Opens the app's details page in the system settings, where permissions can be granted. */
    public static void openSettings(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
