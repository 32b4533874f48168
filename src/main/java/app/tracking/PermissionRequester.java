/*
 * Checks and requests runtime permissions through the AndroidX compat helpers, always under one
 * fixed request code. The activity must pass its permission result to handleResult to learn
 * whether everything was granted.
 */
package app.tracking;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util2.AppUtils;

/**
 * Asks an activity's user for runtime permissions and remembers what was asked.
 */
public class PermissionRequester {

    /** Permission groups the screens ask for. */
    public static class Groups {
        /**
         * Below API 33 this group is empty, so needsRequest returns false and request asks for
         * nothing.
         */
        public static String[] NOTIFICATION = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : new String[0];
        public static String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * handleResult recognizes its own answer only by this code, so the activity's other requests
     * must use different codes.
     */
    private static final int REQUEST_CODE = 7001;

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /** True when any of the permissions is not granted to the app yet. */
    public static boolean needsRequest(String[] permissions) {
        // Uses the application context, so it can run without an activity; request, by contrast,
        // checks against the activity.
        Context context = AppUtils.getAppContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests the permissions not granted yet. On a second request, those the user has refused
     * for good (no rationale is offered any more) are not asked again.
     */
    public void request(String[] permissions, boolean second) {
        java.util.List<String> ask = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // On a first request the rationale is also false before any refusal, so this skip
            // applies only when second is true.
            if (second && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                continue;
            }
            ask.add(permission);
        }
        // When nothing is left to ask, no dialog appears and no result callback follows.
        if (!ask.isEmpty()) {
            ActivityCompat.requestPermissions(activity, ask.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** Whether the answer to this requester's request granted every permission. */
    public boolean handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty result counts as not granted. For example, results {GRANTED, DENIED} return
        // false at the second entry.
        return grantResults.length > 0;
    }
}
