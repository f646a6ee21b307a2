package unnamed;

import java.util.Collections;
import java.util.List;

/** The empty list that media items and player states start with. */
public final class ImmutableList {
    public static final List<Object> EMPTY = Collections.emptyList();
}
