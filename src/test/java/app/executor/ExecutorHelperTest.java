/*
 * Checks ExecutorHelper's sequential wrapper over a four-thread pool, and the order in which the
 * direct and main-thread executors run work when called from Robolectric's main thread.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExecutorHelperTest {

    @Test
    public void sequentialRunsInOrderOneAtATimeAndSurvivesAThrowingTask() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        // 200 tasks go through the wrapper. If two ever ran at once, the plain ArrayList could
        // lose or reorder entries, so the exact order 0 to 199 shows one task at a time, in
        // submission order.
        Executor sequential = ExecutorHelper.wrapSequential(pool);
        List<Integer> order = new ArrayList<>(); // unsynchronised: tasks must not overlap
        CountDownLatch done = new CountDownLatch(1);
        for (int i = 0; i < 200; i++) {
            int n = i;
            sequential.execute(() -> {
                order.add(n);
                // Task 7 throws, and tasks 8 onward must still run, so one failure cannot stall
                // the queue.
                if (n == 7) throw new IllegalStateException("boom");
            });
        }
        // Queued last, so the latch opens only after all 200 tasks have finished; the wait is
        // capped at 5 s.
        sequential.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        pool.shutdown();
        for (int i = 0; i < 200; i++) assertEquals(i, (int) order.get(i));
    }

    @Test
    public void directRunsAtOnceAndMainThreadQueuesEvenOnMain() {
        List<String> ran = new ArrayList<>();
        // The test body already runs on the main looper's thread, yet this is posted rather than
        // run inline; only idleMainLooper runs it.
        MainThreadExecutor.INSTANCE.execute(() -> ran.add("main"));
        ExecutorHelper.getDirectExecutor().execute(() -> ran.add("direct"));
        assertEquals(List.of("direct"), ran);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("direct", "main"), ran);
    }
}
