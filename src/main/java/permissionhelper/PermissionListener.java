package permissionhelper;

import java.util.List;

/**
 * Answer to a {@link PermissionManager} request: onGranted when every permission is granted,
 * otherwise onDenied with the permissions that were refused.
 */
public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
