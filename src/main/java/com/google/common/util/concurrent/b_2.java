package com.google.common.util.concurrent;

import K1.f_2;
import K1.j_2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class b_2 extends c_2 {

    /**
     * Wraps the callback in an a_2 runnable and hands it to the future's f together with the given
     * executor.
     */
    public static <V> void a(final d_2<V> future,final com.google.common.util.concurrent.a_2<? super V> callback,Executor executor) {
        j_2.h(callback);
        Runnable callbackListener = new a_2<>(future, callback);
        future.f(callbackListener, executor);
    }
  //获取已经执行结束的Future的结果
    public static <V> V b(Future<V> future) throws ExecutionException{
        j_2.o(future.isDone(),"Future was expected to be done: %s", future);
        return e_2.a(future);
    }

    private static final class a_2<V> implements Runnable{
      final com.google.common.util.concurrent.a_2<? super V> n;
      final Future<V> m;

      a_2(Future<V> future, com.google.common.util.concurrent.a_2<? super V> callback) {
        this.n = callback;
        this.m = future;
      }

      @Override
      public void run() {
          //如果future是N1.a_2的实例
        if(m instanceof N1.a_2){
          //则取出错误，不为空时执行错误的回调函数
            Throwable error = N1.b_2.a((N1.a_2) m);
            if(error!= null){
              n.a(error);
              return;
            }
        }
        // Every path below ends in exactly one call on n: a with the failure, or onSuccess with
        // the value.
        V value;
        try{
            value = b(m);
        }catch (ExecutionException e){
            // The callback gets the cause, not the ExecutionException that wraps it.
            n.a(e.getCause());
            return;
        }catch (RuntimeException | Error e ){
            n.a(e);
            return;
        }
        n.onSuccess(value);
      }
      public String toString(){
        return f_2.b(this).h(n).toString();
      }
    }
}
