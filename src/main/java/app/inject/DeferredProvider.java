/*
 * Pairs a volatile value with a list of waiting handlers, both changed under the instance lock.
 * Each handler is therefore either queued before provide takes the list, or it sees the value and
 * runs at once.
 */
package app.inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a value that is handed in once, later. Handlers given to whenAvailable run when it arrives,
 * or at once if it has already arrived.
 */
public class DeferredProvider<T> implements Deferred<T> {

    /**
     * Called once with the provider when its value is available.
     */
    public interface DeferredHandler<T> {
        void handle(Deferred<T> deferred);
    }

    private final List<DeferredHandler<T>> waiting = new ArrayList<>();
    private volatile T value;

    public void whenAvailable(DeferredHandler<T> handler) {
        synchronized (this) {
            // A null value counts as not provided, so handlers added after provide(null) keep
            // waiting.
            if (value == null) {
                waiting.add(handler);
                return;
            }
        }
        handler.handle(this);
    }

    /**
     * Hands in the value and runs the waiting handlers on the calling thread.
     */
    public void provide(T value) {
        List<DeferredHandler<T>> handlers;
        synchronized (this) {
            this.value = value;
            handlers = new ArrayList<>(waiting);
            waiting.clear();
        }
        // Handlers run outside the lock, so one of them may call whenAvailable again without
        // blocking.
        for (DeferredHandler<T> handler : handlers) {
            handler.handle(this);
        }
    }

    @Override
    public T get() {
        return value;
    }
}
