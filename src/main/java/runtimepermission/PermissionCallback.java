package runtimepermission;

import java.util.List;

/**
 * Result of a {@link PermissionRequester} request. When every permission is granted only
 * onGranted(all, true) is called. Otherwise onDenied(denied, never) is called, followed by
 * onGranted(granted, false) when some permissions were granted.
 */
public interface PermissionCallback {

    /**
     * @param permissions the granted permissions
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied permissions
     * @param never       true when at least one of them was denied for good ("don't ask again"),
     *                    so only the app's settings page can grant it
     */
    void onDenied(List<String> permissions, boolean never);
}
