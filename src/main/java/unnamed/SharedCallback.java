package unnamed;

import com.cylatia.newemisorapp.RadioService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Several classes merged under one name; type selects the role: 0 the HLS extractor factory, 4
 * the OkHttp callback that resolves a dynamic stream link.
 */
public final class SharedCallback implements Callback {
    public final int type;
    // Type 4: the service that plays the resolved link.
    public RadioService service;
    public boolean requiresParameters;
    // Type 0: settings of the HLS extractor factory.
    public RequestConfig subtitleParserFactory;
    public boolean parseSubtitlesDuringExtraction;

    public SharedCallback(int type) {
        this.type = type;
    }

    public SharedCallback(RadioService service, boolean requiresParameters, int type) {
        this.service = service;
        this.requiresParameters = requiresParameters;
        this.type = type;
    }

    /** Type 0: whether an HLS segment starts in a container the extractors read. */
    public final boolean sniff(byte[] data, int length) {
        return new DefaultExtractorsFactory().sniff(data, length);
    }

    /** Type 4: the response body is the stream's link, played on the main thread; an empty or unreadable one fails. */
    @Override
    public final void onResponse(Call call, Response response) {
        try {
            String link = response.body().string().trim();
            if (link.isEmpty()) {
                throw new IOException("empty link");
            }
            service.handler.post(() -> service.playStream(link, requiresParameters));
        } catch (IOException e) {
            onFailure(call, e);
        }
    }

    /** Type 4: ends as a stream error does, through the service's playback listener. */
    @Override
    public final void onFailure(Call call, IOException e) {
        PlaybackException error = new PlaybackException("Dynamic link failed", e, 2001);
        service.handler.post(() -> new PlaybackListenerImpl(service).onPlayerError(error));
    }
}
