// Stand-in for the ad SDK's ad request: carries nothing, as there is no ad network here.
package com.google.android.gms.ads;

/** An ad request, built with {@code new AdRequest.Builder().build()}. */
public class AdRequest {

    AdRequest() {
    }

    /** Builder of an ad request. */
    public static class Builder {

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
