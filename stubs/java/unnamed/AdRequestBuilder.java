/* Stand-in for the ad SDK's ad request builder. */
package unnamed;

public final class AdRequestBuilder {
    public final int type;

    public AdRequestBuilder(int type) {
        this.type = type;
    }
}
