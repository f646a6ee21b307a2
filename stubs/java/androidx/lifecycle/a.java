/* Stand-in for AndroidX Lifecycle's LifecycleRegistry (not served here): an activity's lifecycle state, its observers, and the slot for its coroutine scope. */
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class a {
    public static final int DESTROYED = 0, INITIALIZED = 1, CREATED = 2, STARTED = 3, RESUMED = 4;

    /** The lifecycle's coroutine scope, created once on first use. */
    public final AtomicReference<Object> a = new AtomicReference<>();
    public final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();
    public int state = INITIALIZED;

    public interface Observer {
        void onStateChanged(a lifecycle, int state);
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void moveTo(int newState) {
        state = newState;
        for (Observer observer : observers) {
            observer.onStateChanged(this, newState);
        }
    }
}
