/*
 * Dagger factory whose get() reads a Context from the injected provider on each call and turns it
 * into a database name through StorageModule. resolveName computes the same value without a
 * factory instance, and create wraps the constructor.
 */
package storage;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseNameProvider implements Factory<String> {

  private final Provider<Context> contextProvider;


  public DatabaseNameProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static String resolveName(Context context) {
    // checkNotNull throws a NullPointerException instead of handing a null name to the object
    // graph.
    return Preconditions.checkNotNull(
        StorageModule.provideDatabaseName(context));
  }

  @Override
  public String get() {
    return resolveName(contextProvider.get());
  }

  public static DatabaseNameProvider create(
      Provider<Context> contextProvider) {
    return new DatabaseNameProvider(contextProvider);
  }
}
