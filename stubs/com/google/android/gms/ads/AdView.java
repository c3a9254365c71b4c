// Stand-in for the ad SDK's banner view: no ad network here, it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty banner slot for layouts: without an ad network nothing is fetched or drawn. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Load: no ad network to ask, so no banner arrives. */
    public void loadAd(AdRequest request) {
    }

    /** Resume. */
    public void resume() {
    }

    /** Pause. */
    public void pause() {
    }

    /** Destroy. */
    public void destroy() {
    }
}
