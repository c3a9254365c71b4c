// Stand-in for the ad SDK's ad request: carries nothing, as there is no ad network here.
package unnamed;

/** An ad request, built with {@code new am.a().a()}. */
public class am {

    am() {
    }

    /** Builder of an ad request. */
    public static class a {

        /** Builds the request. */
        public am a() {
            return new am();
        }
    }
}
