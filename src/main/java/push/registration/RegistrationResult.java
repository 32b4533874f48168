/*
 * Enumerates four registration outcome constants with no attached fields or behavior.
 */
package push.registration;

public enum RegistrationResult {

  SUCCESSFUL,
  REREGISTER,
  CANCELLED,
  ALREADY_SELECTED

}
