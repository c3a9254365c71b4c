// Stand-in for the permission helper's invisible activity: asks the user for permissions and hands the answer back.
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * No-UI activity started by {@link PermissionRequest#ask(android.content.Context, PermissionCallback)} with the missing permission
 * names in {@link #EXTRA_PERMISSIONS}. It asks for them, reports the answer to the pending request
 * and finishes. Declared in the manifest with a translucent theme.
 */
public class PermissionRequestActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final String EXTRA_PERMISSIONS = "unnamed.extra.PERMISSIONS";
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity (e.g. after rotation) already has its question on screen.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = PermissionRequest.pending;
        PermissionRequest.pending = null;
        // After the process was killed during the question, no request is waiting any more.
        if (request != null) {
            request.report(this, permissions, grantResults);
        }
        finish();
    }
}
