/* Stand-in for the ad SDK's ad request, built from an AdRequestBuilder. */
package unnamed;

public final class AdRequestLoader {
    public final AdRequestBuilder builder;

    public AdRequestLoader(AdRequestBuilder builder) {
        this.builder = builder;
    }
}
