package unnamed;

/** Merged small settings: NONE, a source without DRM; type 20, the HLS subtitle parser factory. */
public final class RequestConfig {
    public static final RequestConfig NONE = new RequestConfig(0);

    public RequestConfig(int type) {
    }
}
