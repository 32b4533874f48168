/*
 * Callback contract that receives a set of string keys.
 */
package config;

import java.util.Set;

public abstract interface ConfigKeysListener {
  void onKeysUpdated(Set<String> key);
}
