/*
 * Wraps a TypedArray resolved from the context's theme for the given attribute set and attribute
 * indexes, and exposes colour lookup by index. The caller must call recycle once it is done, and
 * must not read the array after that.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/** A TypedArray of the given attributes, resolved against the context's theme. */
public final class ThemeTypedArray {
    public final TypedArray typedArray;

    public ThemeTypedArray(TypedArray typedArray) {
        this.typedArray = typedArray;
    }

    public static ThemeTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs) {
        return new ThemeTypedArray(context.obtainStyledAttributes(set, attrs));
    }

    public ColorStateList getColorStateList(int index) {
        return typedArray.getColorStateList(index);
    }

    public void recycle() {
        typedArray.recycle();
    }
}
