/*
 * Acts as the launch gate in front of the main page. On creation it reads whether ads are enabled,
 * registers settings badges, and asks for camera permission when the device has a flash and the
 * permission is missing. It then goes on to checkAdsAndLaunch, either directly or from the
 * permission result callback. On the first UI launch it waits for a ConfigManager listener
 * callback before opening the main page, and on later launches it opens the page straight away.
 * Either way this activity finishes once the main page starts.
 */
package com.obvania.flashlight.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.settings.AppPreferences;
import app.tracking.PermissionRequester;
import badges.BadgeHelper;
import config.AdCallback;
import config.ConfigManager;

import com.obvania.flashlight.R;

public class ActivityMainEntry extends BaseActivity {
    private PermissionRequester permissionRequester;
    private AdCallback adCallback;
    /**
     * Defaults to true and is forwarded to the main page unchanged, so a launch intent without the
     * extra keeps ads on.
     */
    private boolean adsEnabled = true;

    /**
     * A null context yields null rather than an intent, so callers such as the shortcut and widget
     * code get null back in that case.
     */
    public static Intent createLaunchIntent(Context ctx) {
        if (ctx == null) {
            return null;
        }
        Intent retVal = new Intent(ctx, ActivityMainEntry.class);
        retVal.addCategory(Intent.CATEGORY_DEFAULT);
        retVal.setAction("com.obvania.action.FLASHLIGHT");
        retVal.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return retVal;
    }

    /**
     * Runs on every onCreate, so the badge helper is asked to add these two badges on each launch
     * of this activity.
     */
    private void registerBadges() {
        BadgeHelper.addBadge(this,
                "BADGE_SETTING_BUTTON",
                5,
                0, "", "BADGE_SETTINGS");
        BadgeHelper.addBadge(this,
                "BADGE_SETTINGS",
                2, 2, "");
    }

    private void launchMainPage() {
        showNoNetwork(false);
        Intent mainPageIntent = new Intent(this, ActivityMainPage.class);
        mainPageIntent.putExtra("adsEnabled", adsEnabled);
        mainPageIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainPageIntent);
        // Zero for both animations makes the switch to the main page appear instant.
        overridePendingTransition(0, 0);
        finish();
    }

    private void checkAdsAndLaunch() {
        // The flag is set before waiting, so only the very first launch takes the waiting path.
        // The install time is recorded only while it still holds the -1 sentinel.
        if (!AppPreferences.getInstance().isUiFirstLaunch()) {
            AppPreferences.getInstance().setUiFirstLaunch(true);
            if (AppPreferences.getInstance().getAppInstallTime() == -1L) {
                AppPreferences.getInstance().setAppInstallTime(
                        System.currentTimeMillis());
            }
            showNoNetwork(true);
            // Reusing the one stored method reference keeps the same object for the later
            // removeListener call.
            if (adCallback == null) {
                adCallback = this::onAdsFinished;
            }
            ConfigManager.getInstance().addListener(adCallback);
            ConfigManager.getInstance().setTimeout(ConfigManager.timeoutMillis);
        } else {
            ConfigManager.getInstance().setTimeout(ConfigManager.timeoutMillis);
            launchMainPage();
        }
    }

    /**
     * Runs when ConfigManager invokes the callback. The listener is detached first so that it is
     * not called again. The main page is skipped if this activity is already finishing or
     * destroyed.
     */
    private void onAdsFinished() {
        ConfigManager.getInstance().removeListener(adCallback);
        adCallback = null;
        if (isFinishing() || isActivityDestroyed()) {
            return;
        }
        launchMainPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityMainEntry);

        Intent intent = getIntent();
        // Missing extras leave adsEnabled at true.
        if (intent != null) {
            adsEnabled = intent.getBooleanExtra("adsEnabled", true);
        }
        registerBadges();

        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)) {
            // Before Android M, camera permission is granted at install time, so there is nothing
            // to request and the launch goes ahead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                checkAdsAndLaunch();
            } else {
                permissionRequester = new PermissionRequester(this);
                permissionRequester.request(new String[] {Manifest.permission.CAMERA},
                        false);
            }
        } else {
            checkAdsAndLaunch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a request started in onCreate continues the launch here, and it continues whether
        // or not the permission was granted.
        if (permissionRequester != null) {
            permissionRequester.handleResult(requestCode, permissions, grantResults);
            checkAdsAndLaunch();
        }
    }

}
