/*
 * Wraps one decoded Drawable, so that a decoder can return its result as a single value.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/** A decoded image. */
public final class DecodedResource {
    public final Drawable drawable;

    public DecodedResource(Drawable drawable) {
        this.drawable = drawable;
    }
}
