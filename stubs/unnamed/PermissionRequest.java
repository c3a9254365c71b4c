// Stand-in for the permission helper's request: checks permission groups and asks the user for the missing ones.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A runtime permission request for some groups. Asking works from any context, including the
 * application one: the question is put by {@link PermissionRequestActivity}, which this starts and
 * which hands the answer back through {@link #pending}.
 */
public class PermissionRequest {

    /** The request waiting for the user's answer; a callback can't travel in an Intent. */
    static PermissionRequest pending;

    private final PermissionGroup[] groups;
    private PermissionCallback callback;
    private List<String> asked;

    private PermissionRequest(PermissionGroup[] groups) {
        this.groups = groups;
    }

    /** A request for the given groups. */
    public static PermissionRequest of(PermissionGroup... groups) {
        return new PermissionRequest(groups);
    }

    /** Whether every permission of the groups is granted now. */
    public boolean isGranted(Context context) {
        return missing(context).isEmpty();
    }

    /**
     * Asks the user for the permissions not yet granted and reports to callback. When nothing is
     * missing, callback.onAllGranted() is called at once.
     */
    public void ask(Context context, PermissionCallback callback) {
        List<String> missing = missing(context);
        if (missing.isEmpty()) {
            callback.onAllGranted();
            return;
        }
        this.callback = callback;
        asked = missing;
        pending = this;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        context.startActivity(intent);
    }

    private List<String> missing(Context context) {
        List<String> missing = new ArrayList<>();
        for (PermissionGroup group : groups) {
            for (String permission : group.permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }

    /**
     * Reports the user's answer per group. Permissions that were not asked for were granted
     * already; an asked one counts as granted only when the answer grants it (a cancelled request
     * answers with nothing).
     */
    void report(Activity activity, String[] permissions, int[] grantResults) {
        Set<String> granted = new HashSet<>();
        for (int index = 0; index < permissions.length; index++) {
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[index]);
            }
        }
        boolean allGranted = true;
        for (PermissionGroup group : groups) {
            String denied = null;
            for (String permission : group.permissions) {
                if (asked.contains(permission) && !granted.contains(permission)) {
                    denied = permission;
                    break;
                }
            }
            if (denied == null) {
                callback.onGranted(group);
            } else {
                allGranted = false;
                callback.onDenied(group, !ActivityCompat.shouldShowRequestPermissionRationale(activity, denied));
            }
        }
        if (allGranted) {
            callback.onAllGranted();
        }
    }
}
