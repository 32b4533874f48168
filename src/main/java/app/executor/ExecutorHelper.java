package app.executor;

import java.util.concurrent.Executor;

public class ExecutorHelper {

    /**
     * Returns an {@link Executor} that runs each submitted task immediately on the calling thread.
     */
    public static Executor getDirectExecutor() {
        // Always the same shared instance; tasks run synchronously on the caller, so their
        // exceptions reach the caller.
        return DirectExecutor.INSTANCE;
    }

    /**
     * Wraps the given executor in a {@link SequentialExecutor}.
     */
    public static Executor wrapSequential(Executor executor) {
        return new SequentialExecutor(executor);
    }

    private enum DirectExecutor implements Executor {
        INSTANCE;

        @Override
        public void execute(Runnable r) {
            r.run();
        }
    }
}
