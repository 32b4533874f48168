package push.registration;

import m3.g_2;

public interface RegistrationCallback<R> {

  /**
   * Result and data arrive as plain Object, so implementations must cast them.
   */
  boolean accept(Object result, Object data);

  void dispatch(Object data);

  g_2 getTask();

}
