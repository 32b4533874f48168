/*
 * Contract for configuration back ends that ConfigManager builds through a no-argument
 * constructor, initializes with a Bundle, queries by key and finally shuts down.
 */
package config;

import android.content.Context;
import android.os.Bundle;

public abstract interface ConfigProxy {
  void initialize(Context ctx, Bundle args);

  void addListener(AdCallback listener);

  void removeListener(AdCallback listener);

  boolean getBoolean(String key);

  String getString(String key);

  void setTimeout(long timeout);

  void shutdown();
}
