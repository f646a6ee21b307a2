/* Stand-in for AndroidX Lifecycle's LifecycleRegistry (not served here): an activity's lifecycle events, their observers, and the slot for its coroutine scope. */
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class LifecycleRegistry {
    public static final int DESTROYED = 0, CREATED = 1, STARTED = 2, RESUMED = 3;

    /** The lifecycle's coroutine scope, created once on first use. */
    public final AtomicReference<Object> internalScopeRef = new AtomicReference<>();
    public final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();

    public interface Observer {
        void onStateChanged(LifecycleRegistry lifecycle, int state);
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void moveTo(int newState) {
        for (Observer observer : observers) {
            observer.onStateChanged(this, newState);
        }
    }
}
