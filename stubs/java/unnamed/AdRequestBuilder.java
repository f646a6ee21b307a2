/* Stand-in for the ad SDK's ad request builder. */
package unnamed;

public final class AdRequestBuilder {
    public AdRequestBuilder(int type) {
    }
}
