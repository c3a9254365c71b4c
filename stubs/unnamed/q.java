// Stand-in for the permission helper's permission groups: each holds its manifest permission names.
package unnamed;

import android.Manifest;

/** Runtime permission groups, each with the manifest permissions it covers. */
public enum q {
    /** Calendar. */
    a(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
    /** Camera. */
    b(Manifest.permission.CAMERA),
    /** Contacts. */
    c(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS),
    /** Location. */
    d(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    /** Microphone. */
    e(Manifest.permission.RECORD_AUDIO),
    /** Phone. */
    f(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP),
    /** Body sensors. */
    g(Manifest.permission.BODY_SENSORS),
    /** SMS. */
    h(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS),
    /** Storage. */
    i(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    final String[] permissions;

    q(String... permissions) {
        this.permissions = permissions;
    }
}
