package unnamed;

import java.util.AbstractList;

/** A list that can't be changed. */
public final class ImmutableList extends AbstractList<Object> {
    public static final ImmutableList EMPTY = new ImmutableList();
    private final Object[] items;

    public ImmutableList(Object... items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
