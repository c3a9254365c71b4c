// Stand-in for the permission helper's permission groups: each holds its manifest permission names.
package unnamed;

import android.Manifest;

/** Runtime permission groups, each with the manifest permissions it covers. */
public enum PermissionGroup {
    /** Camera. */
    CAMERA(Manifest.permission.CAMERA),
    /** Storage. */
    STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    final String[] permissions;

    PermissionGroup(String... permissions) {
        this.permissions = permissions;
    }
}
