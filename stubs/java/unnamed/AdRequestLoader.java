/* Stand-in for the ad SDK's ad request, built from an AdRequestBuilder. */
package unnamed;

public final class AdRequestLoader {
    public AdRequestLoader(AdRequestBuilder builder) {
    }
}
