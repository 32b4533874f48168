/*
 * Declares the one-time setup call, with a context and an argument bundle, for a crash reporter.
 */
package app.crash;

import android.content.Context;
import android.os.Bundle;

/**
 * A crash reporter that CrashHolder creates reflectively and sets up once.
 */
public interface CrashProxy {
    void init(Context context, Bundle args);
}
