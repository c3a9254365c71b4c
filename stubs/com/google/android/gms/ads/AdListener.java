// Stand-in for the ad SDK's ad listener: subclasses override the callbacks they need.
package com.google.android.gms.ads;

/** Listener of an interstitial ad. */
public abstract class AdListener {

    /** Called when a shown ad is closed. Nothing to do by default. */
    public void onAdClosed() {
    }
}
