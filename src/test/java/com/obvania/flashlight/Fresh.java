/*
 * install() runs from each test's @Before, before any activity exists, because a singleton built
 * from a previous test's application would outlive it. flash() and allowAsked() are called by
 * single tests: flash() before the code under test looks for a camera, and allowAsked() after an
 * activity has asked for permissions.
 */
package com.obvania.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state from test to test: the app's singletons are dropped here so
 * each test starts like a fresh install, the phone can be given a camera with a flash, and the
 * user can allow what an activity asks for.
 */
public final class Fresh {
    private Fresh() {
    }

    /**
     * Each entry names a class and a static field, split at the colon. Setting the field to null
     * makes the class's getter build a new object against the current application. ConfigManager
     * is also on the list and is initialised only at the end; initialising it before the loop
     * would have its instance dropped again.
     */
    public static void install() throws Exception {
        for (String singleton : new String[]{"app.settings.AppPreferences:sInstance",
                "app.settings.FlashlightPreferences:sInstance", "theme.ThemeRepository:instance",
                "config.ConfigManager:instance"}) {
            String[] parts = singleton.split(":");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // These are plain static strings rather than singletons, so they are reset directly.
        app.util2.NavigationState.title = "";
        app.util2.NavigationState.pageKey = "";
        config.ConfigManager.getInstance().init(RuntimeEnvironment.getApplication(), 1);
    }

    /** Gives the phone camera "0" with a flash whose strength goes up to maxStrength (0: none). */
    public static CameraManager flash(int maxStrength) {
        Context app = RuntimeEnvironment.getApplication();
        CameraManager cameras = app.getSystemService(CameraManager.class);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Strength keys are set only for a positive maximum. flash(0) gives a torch with no
        // strength levels, while flash(10) gives default level 1 and maximum 10.
        if (maxStrength > 0) {
            shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_STRENGTH_DEFAULT_LEVEL, 1);
            shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL, maxStrength);
        }
        shadowOf(cameras).addCamera("0", flash);
        // Setting the torch off once gives the shadow a recorded state for camera "0" from the
        // start. The checked exception is wrapped so that callers need not declare it.
        try {
            cameras.setTorchMode("0", false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Code that asks the package manager for a camera flash now finds one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        return cameras;
    }

    /** The user allows the permissions the activity asked for last, if any; gives that request. */
    public static ShadowActivity.PermissionsRequest allowAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(activity).getNextStartedActivity(); // the system's permission screen
            // The grant goes to both places: the shadow application, so later permission checks
            // pass, and the activity's callback, as the system would deliver it.
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // When nothing was asked, the activity is left untouched and null is returned.
        return asked;
    }
}
