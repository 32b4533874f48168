/*
 * Checks that WorkerProvider.create keeps the suppliers rather than their values. Each get() calls
 * the counting supplier again and builds a new worker, so two calls give two distinct objects and
 * a pull count of 2.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void workerProviderBuildsAFreshWorkerFromFreshValuesEachTime() {
        AtomicInteger pulls = new AtomicInteger();
        WorkerProvider provider = WorkerProvider.create(() -> context, () -> "pkg", pulls::incrementAndGet);
        assertNotSame(provider.get(), provider.get());
        assertEquals(2, pulls.get());
    }
}
