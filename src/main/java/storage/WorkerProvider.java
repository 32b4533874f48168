/*
 * Dagger factory that builds a new JobWorker on every get() call. It reads the context, string and
 * integer providers at that moment rather than when the factory is constructed. createWorker
 * builds a worker directly from plain values, and create wraps the constructor for generated code.
 */
package storage;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WorkerProvider implements Factory<JobWorker> {
  private final Provider<Context> contextProvider;
  private final Provider<String> stringProvider;
  private final Provider<Integer> intProvider;

  public WorkerProvider(
      Provider<Context> contextProvider,
      Provider<String> stringProvider,
      Provider<Integer> intProvider) {
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
    this.intProvider = intProvider;
  }

  public static JobWorker createWorker(
      Context context, String schedulerPackage, int jobId) {
    return new JobWorker(context, schedulerPackage, jobId);
  }


  @Override
  public JobWorker get() {
    // The Integer from intProvider is unboxed to int here, so a null value would throw a
    // NullPointerException before the worker is built.
    return createWorker(
        contextProvider.get(), stringProvider.get(), intProvider.get());
  }

  public static WorkerProvider create(
      Provider<Context> contextProvider,
      Provider<String> stringProvider,
      Provider<Integer> intProvider) {
    return new WorkerProvider(contextProvider, stringProvider, intProvider);
  }

}
