/*
 * Collects permission names through the Builder and freezes them into an unmodifiable list that
 * PermissionManager.request reads.
 */
package permissionhelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The permissions of one {@link PermissionManager} request:
 * {@code new PermissionRequest.Builder().permissions(a, b).build()}.
 */
public final class PermissionRequest {

    private final List<String> permissions;

    private PermissionRequest(List<String> permissions) {
        this.permissions = Collections.unmodifiableList(permissions);
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public static final class Builder {
        /**
         * A LinkedHashSet drops repeats and keeps first-added order.
         */
        private final Set<String> permissions = new LinkedHashSet<>();

        /** Adds the permissions; a permission named twice is asked once. */
        public Builder permissions(String... permissions) {
            // A null array is skipped; null names inside an array are still added.
            if (permissions != null) {
                for (String permission : permissions) {
                    this.permissions.add(permission);
                }
            }
            return this;
        }

        public PermissionRequest build() {
            // Copies the set, so later Builder calls do not change a request already built.
            return new PermissionRequest(new ArrayList<>(permissions));
        }
    }
}
