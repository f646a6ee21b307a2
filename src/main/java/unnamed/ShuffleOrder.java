package unnamed;

import java.util.Arrays;
import java.util.Random;

/** The playlist's order in shuffle mode. */
public final class ShuffleOrder {
    public final Random random;
    public int[] shuffled = new int[0];

    public ShuffleOrder(Random random) {
        this.random = random;
    }

    /** A copy with count new indices, each put at a random place. */
    public ShuffleOrder cloneAndInsert(int count) {
        ShuffleOrder order = new ShuffleOrder(random);
        order.shuffled = Arrays.copyOf(shuffled, shuffled.length + count);
        for (int i = shuffled.length; i < order.shuffled.length; i++) {
            int j = random.nextInt(i + 1);
            order.shuffled[i] = order.shuffled[j];
            order.shuffled[j] = i;
        }
        return order;
    }
}
