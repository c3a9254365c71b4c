// Stand-in for the ad SDK's interstitial ad: no ad network here, so it never loads and never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad. Loading needs an ad network, which this build has none of, so every load
 * fails: {@link #isLoaded()} answers false and callers run their action at once.
 */
public class InterstitialAd {

    private static final String TAG = "Ads";

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Load: there is no ad network to ask, so the ad stays unloaded. */
    public void loadAd(AdRequest request) {
        Log.i(TAG, "No ad network: interstitial " + adUnitId + " not loaded.");
    }

    /** Whether an ad has loaded and can be shown: never, as no load succeeds. */
    public boolean isLoaded() {
        return false;
    }

    /** Sets the listener told when a shown ad closes; no ad is ever shown, so it is never told. */
    public void setAdListener(AdListener listener) {
    }

    /** Show: only a loaded ad can be shown, and none ever loads, so this only logs. */
    public void show() {
        Log.w(TAG, "The interstitial " + adUnitId + " has not loaded; not shown.");
    }
}
