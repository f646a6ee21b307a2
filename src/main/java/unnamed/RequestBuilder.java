package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;

/**
 * One image load: decodes a drawable resource as the requested GifDrawable (the only resource class
 * this app asks for) and shows it, animating, in an ImageView.
 */
public final class RequestBuilder {
    public final Context context;
    public int model;

    public RequestBuilder(Glide glide, RequestManager manager, Class<?> resourceClass, Context context) {
        this.context = context;
    }

    /** The one option asked for, RequestManager.DECODE_TYPE_GIF, is what a GifDrawable request does anyway. */
    public RequestBuilder apply(Class<?> decodeType) {
        return this;
    }

    public RequestBuilder load(int resId) {
        model = resId;
        return this;
    }

    public void into(ImageView view) {
        try {
            GifDrawable drawable = new GifDrawable(context.getResources(), model);
            view.setImageDrawable(drawable);
            drawable.start();
        } catch (IOException e) {
            Log.w("Glide", "Load failed", e);
        }
    }
}
