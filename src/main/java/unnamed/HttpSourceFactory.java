package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Opens HTTP streams with OkHttp, sending userAgent and following redirects across http and https when allowed. */
public final class HttpSourceFactory {
    public final int type;
    public String userAgent;
    public boolean allowCrossProtocolRedirects;
    private OkHttpClient client;

    public HttpSourceFactory(int type) {
        this.type = type;
    }

    /**
     * A GET of url that loader can cancel, asking for ICY metadata when icyMetadata is set. A
     * connection that fails gives td 2001, an HTTP error status td 2004.
     */
    public Response open(BaseMediaSource.Loader loader, String url, boolean icyMetadata) throws td {
        Response response;
        try {
            synchronized (this) {
                if (client == null) {
                    client = new OkHttpClient.Builder().followSslRedirects(allowCrossProtocolRedirects).build();
                }
            }
            Request.Builder request = new Request.Builder().url(url).header("User-Agent", userAgent);
            if (icyMetadata) {
                request.header("Icy-MetaData", "1");
            }
            Call call = client.newCall(request.build());
            loader.call = call;
            if (loader.released) {
                call.cancel();
            }
            response = call.execute();
        } catch (IOException | IllegalArgumentException e) {
            throw new td("Connection failed: " + url, e, 2001);
        }
        if (!response.isSuccessful()) {
            response.close();
            throw new td("HTTP status " + response.code() + ": " + url, null, 2004);
        }
        return response;
    }
}
