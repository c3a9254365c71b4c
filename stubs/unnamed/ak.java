// Stand-in for the ad SDK's ad listener: subclasses override the callbacks they need.
package unnamed;

/** Listener of an interstitial ad. */
public abstract class ak {

    /** Called when a shown ad is closed. Nothing to do by default. */
    public void c() {
    }
}
