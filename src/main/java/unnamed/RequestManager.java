package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/** Starts image loads for one activity. */
public final class RequestManager {
    /** Option asking that the resource decode as an animated GIF. */
    public static final Class<GifDrawable> DECODE_TYPE_GIF = GifDrawable.class;

    public final Glide glide;
    public final Context context;

    public RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }
}
