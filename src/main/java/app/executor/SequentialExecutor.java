/*
 * Serializes tasks on top of any executor by keeping its own queue and submitting at most one
 * drain loop at a time. The draining flag, guarded by the queue's lock, decides whether execute
 * has to start a new loop.
 */
package app.executor;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks on the given executor one at a time, in the order they were submitted. A task
 * that throws is logged and the next one still runs.
 */
public final class SequentialExecutor implements Executor {
    private static final String TAG = "SequentialExecutor";
    private final Executor executor;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean draining;

    public SequentialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (queue) {
            queue.add(task);
            // A running drain will pick this task up, so no second loop is started.
            if (draining) {
                return;
            }
            draining = true;
        }
        executor.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable task;
            synchronized (queue) {
                task = queue.poll();
                // The flag is reset in the same locked block as the empty poll. A task added right
                // after therefore sees false and starts a new loop, so no task is stranded.
                if (task == null) {
                    draining = false;
                    return;
                }
            }
            // The task runs outside the lock, so execute can keep enqueueing during a long task.
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "Task failed: " + task, e);
            }
        }
    }
}
