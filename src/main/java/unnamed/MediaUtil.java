package unnamed;

public final class MediaUtil {

    /** Microseconds to milliseconds; the unset time (-9223372036854775807) stays as it is. */
    public static long usToMs(long timeUs) {
        return timeUs == -9223372036854775807L ? timeUs : timeUs / 1000;
    }

    /** Milliseconds to microseconds; the unset time stays as it is. */
    public static long msToUs(long timeMs) {
        return timeMs == -9223372036854775807L ? timeMs : timeMs * 1000;
    }

    /** value * multiplier / divisor without overflow, rounded as given. */
    public static long scaleValue(long value, long multiplier, long divisor, java.math.RoundingMode roundingMode) {
        return java.math.BigDecimal.valueOf(value).multiply(java.math.BigDecimal.valueOf(multiplier))
                .divide(java.math.BigDecimal.valueOf(divisor), 0, roundingMode).longValue();
    }

    /**
     * Index of the last element below value in a sorted array; with inclusive, the first element
     * equal to value if there is one. -1 when none is, or 0 with stayInBounds.
     */
    public static int searchFloor(int[] array, int value, boolean inclusive, boolean stayInBounds) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }
}
