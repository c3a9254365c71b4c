// Stand-in for the permission helper's callback: the user's answer, per group and overall.
package unnamed;

/** Receives the outcome of a permission request. */
public interface PermissionCallback {

    /** The group was granted. */
    void onGranted(PermissionGroup group);

    /** The group was denied; doNotAskAgain is true when the user chose "don't ask again". */
    void onDenied(PermissionGroup group, boolean doNotAskAgain);

    /** Every group of the request is granted. */
    void onAllGranted();
}
