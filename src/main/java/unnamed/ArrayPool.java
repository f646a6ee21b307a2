package unnamed;

import java.util.ArrayList;

/** Reuses byte arrays: get hands out a free one of at least the size asked, or a new one; put returns one. */
public final class ArrayPool {
    private final ArrayList<byte[]> free = new ArrayList<>();

    public synchronized byte[] get(int size) {
        for (int i = 0; i < free.size(); i++) {
            if (free.get(i).length >= size) {
                return free.remove(i);
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        free.add(array);
    }
}
