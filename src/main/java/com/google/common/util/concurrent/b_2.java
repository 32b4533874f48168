/*
 * Attaches a FutureCallback to a ListenableFuture so that, once the future completes, the callback
 * gets its value or its failure on the given executor. Registration wraps the callback in the
 * nested runnable, which the future runs as a listener. That runnable first tries the internal
 * fast path for a failure, and otherwise reads the finished result through the done-only getter,
 * unwrapping ExecutionException to its cause.
 */
package com.google.common.util.concurrent;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.internal.InternalFutureFailureAccess;
import com.google.common.util.concurrent.internal.InternalFutures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class b_2 extends GwtFuturesCatchingSpecialization {

    /**
     * Wraps the callback in an a_2 runnable and hands it to the future's addListener together with the given
     * executor.
     */
    public static <V> void a(final ListenableFuture<V> future,final FutureCallback<? super V> callback,Executor executor) {
        // Checking here makes a null callback fail at registration instead of later on the
        // executor thread.
        Preconditions.checkNotNull(callback);
        Runnable callbackListener = new a_2<>(future, callback);
        future.addListener(callbackListener, executor);
    }
  //获取已经执行结束的Future的结果
    public static <V> V b(Future<V> future) throws ExecutionException{
        // A future that is not done throws IllegalStateException naming the future, rather than
        // blocking.
        Preconditions.checkState(future.isDone(),"Future was expected to be done: %s", future);
        // Interrupts are ignored while reading; a cancelled future surfaces as
        // CancellationException, which is unchecked.
        return Uninterruptibles.getUninterruptibly(future);
    }

    private static final class a_2<V> implements Runnable{
      final FutureCallback<? super V> n;
      final Future<V> m;

      a_2(Future<V> future, FutureCallback<? super V> callback) {
        this.n = callback;
        this.m = future;
      }

      @Override
      public void run() {
          //如果future是InternalFutureFailureAccess的实例
        if(m instanceof InternalFutureFailureAccess){
          //则取出错误，不为空时执行错误的回调函数
            Throwable error = InternalFutures.tryInternalFastPathGetFailure((InternalFutureFailureAccess) m);
            if(error!= null){
              n.onFailure(error);
              return;
            }
        }
        // Every path below ends in exactly one call on n: onFailure with the failure, or onSuccess with
        // the value.
        V value;
        try{
            value = b(m);
        }catch (ExecutionException e){
            // The callback receives the computation's own failure, not the ExecutionException
            // wrapper.
            n.onFailure(e.getCause());
            return;
        }catch (RuntimeException | Error e ){
            // Cancellation and other unchecked failures while reading are passed to onFailure
            // unchanged.
            n.onFailure(e);
            return;
        }
        // Reached only when reading returned normally, so onSuccess may receive a null value.
        n.onSuccess(value);
      }
      public String toString(){
        // Only the callback is shown in the string, not the future.
        return MoreObjects.toStringHelper(this).addValue(n).toString();
      }
    }
}
