/*
 * Derives the event database file name from the app's package, so package "a.b" gives
 * "a.b.events.db".
 */
package storage;

import android.content.Context;

/**
 * Provides the storage settings: the event database's name, kept per app package.
 */
public final class StorageModule {

  public static String provideDatabaseName(Context context) {
    return context.getPackageName() + ".events.db";
  }
}
