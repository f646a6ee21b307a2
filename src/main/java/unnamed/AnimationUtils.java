/*
 * Linear interpolation helpers; e.g. lerpInt(0.5, 10, 20) gives 10 + round(5) = 15.
 */
package unnamed;

public final class AnimationUtils {
    public static float lerp(float start, float end, float fraction) {
        return start + fraction * (end - start);
    }

    public static int lerpInt(float fraction, int start, int end) {
        return start + Math.round(fraction * (end - start));
    }
}
