package permissionhelper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import runtimepermission.PermissionCallback;
import runtimepermission.PermissionRequester;

/**
 * Permission manager: {@code PermissionManager.getInstance(context).request(request, listener)}.
 * Permissions already granted answer at once. Otherwise the request is asked on the activity in
 * front (the context itself when it is an activity), through Android's own runtime permission
 * request; the listener hears onGranted only when every permission is granted.
 */
public final class PermissionManager {

    private static volatile PermissionManager instance;

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager getInstance(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            // Bound to this activity only; the shared instance keeps the application context.
            return new PermissionManager(activity);
        }
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void request(PermissionRequest request, PermissionListener listener) {
        List<String> permissions = request.getPermissions();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
        if (activity == null) {
            // Nothing on screen to ask from.
            listener.onDenied(denied);
            return;
        }
        PermissionRequester.with(activity)
                .permission(permissions.toArray(new String[0]))
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all) {
                            listener.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(List<String> refused, boolean never) {
                        listener.onDenied(refused);
                    }
                });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
