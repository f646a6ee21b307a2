package unnamed;

import java.util.Random;

/** The playlist's order in shuffle mode, which the app never turns on; it keeps the Random that seeds the next one. */
public final class ShuffleOrder {
    public final Random random;

    public ShuffleOrder(Random random) {
        this.random = random;
    }

    /** A copy with count new entries, whose shuffled order nothing reads. */
    public ShuffleOrder cloneAndInsert(int count) {
        return new ShuffleOrder(random);
    }
}
