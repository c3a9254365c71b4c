// Stand-in for the ad SDK's interstitial ad: no ad network here, so it never loads and never shows.
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad. Loading needs an ad network, which this build has none of, so every load
 * fails: {@link #a()} answers false and callers run their action at once.
 */
public class aq {

    private static final String TAG = "Ads";

    private String adUnitId;

    public aq(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Load: there is no ad network to ask, so the ad stays unloaded. */
    public void a(am request) {
        Log.i(TAG, "No ad network: interstitial " + adUnitId + " not loaded.");
    }

    /** Whether an ad has loaded and can be shown: never, as no load succeeds. */
    public boolean a() {
        return false;
    }

    /** Sets the listener told when a shown ad closes; no ad is ever shown, so it is never told. */
    public void a(ak listener) {
    }

    /** Show: only a loaded ad can be shown, and none ever loads, so this only logs. */
    public void b() {
        Log.w(TAG, "The interstitial " + adUnitId + " has not loaded; not shown.");
    }
}
