// Stand-in for the ad SDK's banner view: no ad network here, it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.am;

/**
 * An empty banner slot for layouts. Loading, resuming, pausing and destroying only record the
 * banner's state; nothing is fetched or drawn.
 */
public class AdView extends View {

    private am request;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Load: keeps the request. Without an ad network no banner ever arrives. */
    public void a(am request) {
        this.request = request;
    }

    /** Resume. */
    public void a() {
        paused = false;
    }

    /** Pause. */
    public void b() {
        paused = true;
    }

    /** Destroy: drops the request; the banner is not used again. */
    public void c() {
        request = null;
        destroyed = true;
    }
}
