/* Stand-in for AndroidX Core's MenuHostHelper (not served here): the menu providers, in the order added. */
package androidx.core.view;

import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
    public final CopyOnWriteArrayList<Object> menuProviders = new CopyOnWriteArrayList<>();
}
