/*
 * Runs b_2 against Guava futures with an executor that calls back inline, so seen is already
 * filled when each future completes and the expected lists can be checked right afterwards.
 */
package com.google.common.util.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class FuturesHelperTest {
    private final Executor direct = Runnable::run;
    private final List<Object> seen = new ArrayList<>();
    private final FutureCallback<Object> callback = new FutureCallback<Object>() {
        @Override public void onSuccess(Object v) { seen.add("ok " + v); }
        @Override public void onFailure(Throwable t) { seen.add(t); }
    };

    @Test
    public void callbackHearsSuccessAndTheCauseOfAFailure() {
        SettableFuture<String> ok = SettableFuture.create();
        b_2.a(ok, callback, direct);
        ok.set("v");
        IOException cause = new IOException("down");
        SettableFuture<String> failed = SettableFuture.create();
        b_2.a(failed, callback, direct);
        failed.setException(cause);
        // Not an AbstractFuture, so the failure comes through getDone's ExecutionException.
        ListenableFutureTask<String> task = ListenableFutureTask.create(() -> { throw cause; });
        b_2.a(task, callback, direct);
        task.run();
        // The expected list holds "ok v" from the set future, then the same IOException instance
        // twice, from the SettableFuture and from the task, with no wrapping.
        assertEquals(List.of("ok v", cause, cause), seen);
    }

    @Test
    public void getDoneReadsOnlyDoneFutures() throws Exception {
        assertEquals("x", b_2.b(Futures.immediateFuture("x")));
        // Futures.immediateFuture is done from the start. A SettableFuture that is never set is
        // not done, and for it IllegalStateException is expected.
        assertThrows(IllegalStateException.class, () -> b_2.b(SettableFuture.create()));
    }
}
