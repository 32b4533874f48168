/*
 * Declares a generic callback with accept and dispatch methods and a Task accessor.
 */
package push.registration;

import com.google.android.gms.tasks.Task;

public interface RegistrationCallback<R> {

  boolean accept(Object result, Object data);

  void dispatch(Object data);

  Task<R> getTask();

}
