/*
 * The single callback a config listener receives once the fetch phase is over.
 */
package config;

/**
 * Told once the remote config fetch has ended (or its wait timed out).
 */
public interface AdCallback {
  void onConfigReady();
}
