package unnamed;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;

/** One image load: decodes a drawable resource as the requested type and shows it, animating, in an ImageView. */
public final class RequestBuilder {
    public final Class<?> resourceClass;
    public final Context context;
    public Class<?> decodeType;
    public int model;

    public RequestBuilder(Glide glide, RequestManager manager, Class<?> resourceClass, Context context) {
        this.resourceClass = resourceClass;
        this.context = context;
    }

    public RequestBuilder apply(Class<?> decodeType) {
        this.decodeType = decodeType;
        return this;
    }

    public RequestBuilder load(int resId) {
        model = resId;
        return this;
    }

    public void into(ImageView view) {
        try {
            Drawable drawable = (Drawable) resourceClass.cast(
                    decodeType == GifDrawable.class ? new GifDrawable(context.getResources(), model) : context.getDrawable(model));
            view.setImageDrawable(drawable);
            if (drawable instanceof Animatable) ((Animatable) drawable).start();
        } catch (IOException e) {
            Log.w("Glide", "Load failed", e);
        }
    }
}
