package unnamed;

import java.util.Collection;

public final class CollectionHelper {
    // Tamaño de la colección, o 10 si no se conoce
    public static int sizeOrDefault(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
