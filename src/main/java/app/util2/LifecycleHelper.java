package app.util2;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The context passed in is not kept. Instances hold only the listener and a flag that starts
 * false.
 */
public class LifecycleHelper {

  private Callback listener;
  private final AtomicBoolean initialized = new AtomicBoolean(false);

  /** Listener type accepted by the helper. */
  public interface Callback {
  }

  /** Constructor. */
  public LifecycleHelper(Context ctx) {
  }

  /** Sets the listener. Can be set to null. */
  public void setListener(Callback listener) {
    // Replaces any earlier listener; null clears it.
    this.listener = listener;
  }

  /** Binds the given activity to the helper. Currently has no effect. */
  public void bindActivity(Activity activity) {
  }
}
