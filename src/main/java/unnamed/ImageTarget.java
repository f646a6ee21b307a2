/*
 * Receiver that a load request drives: start, clear and failure callbacks with a drawable,
 * ResourceCallback registration, the ready result, and the owning ImageRequest.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget extends Target {
    void onLoadStarted(Drawable drawable);

    void onLoadCleared(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void addCallback(ResourceCallback cb);

    void removeCallback(ResourceCallback cb);

    void onResourceReady(Object model);

    void setRequest(ImageRequest request);

    ImageRequest getRequest();
}
