package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Opens HTTP streams with OkHttp, sending userAgent and following redirects across http and https when allowed. */
public final class HttpSourceFactory {
    public String userAgent;
    public boolean allowCrossProtocolRedirects;
    private OkHttpClient client;

    public HttpSourceFactory(int type) {
    }

    /**
     * A GET of url that loader can cancel, asking for ICY metadata when icyMetadata is set. An HTTP
     * error status gives PlaybackException 2004.
     */
    public Response open(BaseMediaSource.Loader loader, String url, boolean icyMetadata) throws PlaybackException, IOException {
        if (client == null) {
            client = new OkHttpClient.Builder().followSslRedirects(allowCrossProtocolRedirects).build();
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
        Response response = call.execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new PlaybackException("HTTP status " + response.code() + ": " + url, null, 2004);
        }
        return response;
    }
}
