/*
 * Runs a full-screen flashlight activity that switches the camera torch and restyles the screen to
 * match. On API 23 and later it uses CameraManager; before that it uses the legacy Camera. torchOn
 * mirrors the hardware, while flashRequested is the state the UI shows: on API 23+ the registered
 * torch callback keeps them in step, and elsewhere the on/off methods set them directly. Two
 * MarqueeController instances play an SOS or typed Morse pattern through one shared listener whose
 * segment events switch the light. onCreate must load the theme before any UI update, and onResume
 * sets up the torch before any light is turned on.
 */
package com.obvania.flashlight.ui;

import app.settings.AbTestSettings;
import app.settings.FlashlightPreferences;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.obvania.flashlight.R;

import app.ads.AdConfigList;
import app.dialog.CodeInputDialog;
import app.tracking.MarqueeController;
import app.util.AutoStartSettings;
import app.util2.AppUtils;
import app.util2.DebugLog;
import binding.FlashlightItemBinding;
import theme.Theme;
import theme.ThemeRepository;

import java.io.File;

public class ActivityMainPage extends BaseActivity {

    private static final String TAG = ActivityMainPage.class.getSimpleName();

    /**
     * Set by initTorch on API 23+ and nulled by releaseCamera; the torch callback treats null as
     * "already released" and ignores late events.
     */
    private CameraManager cameraManager;
    @SuppressLint("NewApi")
    private CameraManager.TorchCallback torchCallback;
    /**
     * Replaced by the first id from getCameraIdList in initTorch; stays "0" if that lookup throws.
     */
    private String cameraId = "0";

    /**
     * Legacy camera used only below API 23; null when Camera.open failed, which makes
     * openCameraFlash and closeCameraFlash return false.
     */
    private Camera camera;
    private FlashlightItemBinding binding;

    /**
     * Text built up by the marquee listener during playback; cleared at each start and loop.
     */
    private String typedText;

    private final MarqueeController sosMode = new MarqueeController();
    private final MarqueeController codeMode = new MarqueeController();

    /**
     * Actual torch state; on API 23+ only the torch callback changes it, while closeTorch and
     * openTorch leave it alone.
     */
    private boolean torchOn;
    /**
     * True when the background must be reloaded; onResume only reloads when this is set.
     */
    private boolean needsReload = true;
    /**
     * UI state: true after the on-state UI is shown, false after the off-state UI. Taps toggle on
     * this value, so screen-light-only mode toggles too.
     */
    private boolean flashRequested = false;
    private Theme themeConfig;

    /**
     * Read from the launching intent's "adsEnabled" extra; when false, getAdUnit returns null and
     * the value is forwarded to the settings screen.
     */
    private boolean adsEnabled = true;

    /**
     * Finishes the activity on any screen on/off transition when auto-off is enabled.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        // Starts true, so a first SCREEN_ON broadcast is ignored. Repeated broadcasts of the same
        // state are dropped, so only a real change can finish the activity.
        private boolean screenOn = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (screenOn) {
                    return;
                }
                screenOn = true;

                if (FlashlightPreferences.getInstance().isAutoOffWhenNotInForeground()) {
                    finish();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (!screenOn) {
                    return;
                }
                screenOn = false;

                if (FlashlightPreferences.getInstance().isAutoOffWhenNotInForeground()) {
                    finish();
                }
            }
        }
    };

    /**
     * Switches the light off and shows the off UI. On API 23+ with the torch on, the UI update is
     * left to the torch callback, which clears flashRequested and calls updateOffUi.
     */
    private void stopFlashlight() {
        // Captured before turnOffLight, because on the legacy path closeCameraFlash clears
        // torchOn.
        final boolean offLight = torchOn;

        if (offLight) {
            turnOffLight();
        }
        // from M on, the torch callback refreshes the ui once the torch is off
        if (Build.VERSION.SDK_INT < 23 || !offLight) {
            flashRequested = false;
            updateOffUi();
        }
    }

    /**
     * Unregisters the callback before nulling cameraManager, so a torch event arriving afterwards
     * finds null and returns without touching the UI.
     */
    private void releaseCamera() {
        if (Build.VERSION.SDK_INT >= 23 && cameraManager != null) {
            cameraManager.unregisterTorchCallback(torchCallback);
            cameraManager = null;
            torchCallback = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Shared by both controllers: onCodeEntered passes this same listener to codeMode, so SOS and
     * custom Morse draw text and drive the light the same way.
     */
    private final MarqueeController.MarqueeListener sosListener = new MarqueeController.MarqueeListener() {
        @Override
        public void onStart() {
            // A new run hides the background image and shows the text view and iconRight instead,
            // matching the list-mode branch of updateOnUi and updateOffUi.
            typedText = "";
            binding.titleText.setText(typedText);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.divider.setAlpha(0f);
            binding.iconRight.setVisibility(View.VISIBLE);
            binding.iconLeft.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoop() {
            typedText = "";
            binding.titleText.setText(typedText);
        }

        @Override
        public void onReset() {
            binding.titleText.setVisibility(View.GONE);
        }

        @Override
        public void onTextChanged(String text) {
            // Appends each chunk. If the chunk is only whitespace, the text is shown plain.
            // Otherwise the last character is drawn red at double size. For example, typedText "S"
            // plus chunk "O" gives "SO" with the 'O' highlighted. The trim check also keeps pos -
            // 1 from being used on an empty builder.
            typedText += text;
            if (TextUtils.isEmpty(text.trim())) {
                binding.titleText.setText(typedText);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(typedText);
                int pos = builder.length();
                builder.setSpan(new ForegroundColorSpan(Color.RED), pos - 1, pos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(2.0f), pos - 1, pos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                binding.titleText.setText(builder);
            }
        }

        @Override
        public void onHold() {
            // Playback off phase: the light goes off, and updateOffUi returns early while a
            // controller reports running, so only the torch changes.
            stopFlashlight();
        }

        @Override
        public void onSegmentDone() {
            // force=true lights the torch even when the screen-light-only preference is set.
            turnOnFlashlight(true);
        }
    };

    /**
     * Only asks for the torch when it is not already on. force bypasses the preference check.
     * Without force, the torch is used unless screen-light-only is set, in which case only active
     * SOS or Morse playback lights it. When no torch is requested, or the device has no flash, the
     * on UI is shown at once so the screen itself serves as the light.
     */
    private void turnOnFlashlight(boolean force) {
        boolean onRequested = false;

        if (!torchOn) {
            if (force) {
                onRequested = true;
            } else {
                if (!FlashlightPreferences.getInstance().isScreenLightOnly()) {
                    onRequested = true;
                } else if (sosMode.isListMode()) {
                    onRequested = true;
                } else if (codeMode.isListMode()) {
                    onRequested = true;
                }
            }
        }

        if (onRequested) {
            openFlashlight();
        }

        boolean noFeature = !getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        // from M on, the torch callback refreshes the ui once the torch is on
        if (Build.VERSION.SDK_INT < 23 || !onRequested || noFeature) {
            flashRequested = true;
            updateOnUi();
        }
    }

    /**
     * Stops SOS if it is active. Otherwise it stops any Morse playback first, so only one
     * controller runs, and then starts the "sos" pattern.
     */
    private void toggleSos() {
        if (sosMode.isListMode()) {
            sosMode.stopAndReset(FlashlightPreferences.getInstance().isTouchScreenOnOff());
        } else {
            if (codeMode.isListMode()) {
                codeMode.stopAndReset(FlashlightPreferences.getInstance().isTouchScreenOnOff());
            }
            sosMode.play("sos", sosListener);
        }
        // Reflects the state after the toggle: selected only while SOS is in list mode.
        binding.iconArrow.setSelected(sosMode.isListMode());
        binding.iconExtra.setSelected(false);
    }

    /**
     * A second tap while Morse plays stops it. Otherwise it opens a non-cancelable dialog whose
     * result goes to onCodeEntered.
     */
    private void toggleCodeInput() {
        if (codeMode.isListMode()) {
            codeMode.stopAndReset(FlashlightPreferences.getInstance().isTouchScreenOnOff());
            binding.iconExtra.setSelected(false);
        } else {
            CodeInputDialog dlg = new CodeInputDialog();
            dlg.setTitle(R.string.morse_code_input_title);
            dlg.setCancelable(false);
            dlg.setOnCancelListener(ActivityMainPage::onDialogCancel);
            dlg.setOnCodeEntered(this::onCodeEntered);
            dlg.show(getSupportFragmentManager(), "mose code input dialog");
        }
    }

    /**
     * Posts updateTask on the looper of the thread that creates the activity.
     */
    private final Handler handler2 = new Handler();
    /**
     * Despite the scheduling method's name, this runs onAdTimeout, which shows the no-network
     * state.
     */
    private final Runnable updateTask = this::onAdTimeout;

    /**
     * Restarts a 50 ms timer. If onImageLoaded does not cancel it first, onAdTimeout shows the
     * no-network state.
     */
    private void scheduleUiRefresh() {
        handler2.removeCallbacks(updateTask);
        handler2.postDelayed(updateTask, 50L);
    }

    /**
     * needsReload is cleared here and set again in onResume when the theme changes. Built-in
     * themes pick a drawable based on flashRequested, so every on/off UI update reloads the image.
     * Glide uses the application context, so each callback checks isActivityDestroyed before
     * touching binding.
     */
    private void loadBackgroundImage() {
        // Returns before needsReload is cleared, so a destroyed activity leaves the flag set.
        if (isActivityDestroyed()) {
            return;
        }
        needsReload = false;
        // Armed before the Glide request; either load callback cancels it through onImageLoaded.
        scheduleUiRefresh();
        // themeConfig must already be set; onCreate assigns it before the first call.
        Theme bkInfo = themeConfig;
        if (bkInfo.isUserCustom) {
            // User themes load from a file path derived from bkId; built-in themes use a resource
            // chosen by bkId and the current flashRequested value.
            String bkPath = AppUtils.getBackgroundPath(bkInfo.bkId);
            Glide.with(AppUtils.getAppContext())
                    .load(new File(bkPath))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (isActivityDestroyed()) {
                                return;
                            }
                            binding.iconLeft.setImageDrawable(resource);
                            onImageLoaded();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            if (isActivityDestroyed()) {
                                return;
                            }
                            binding.iconLeft.setImageDrawable(placeholder);
                            onImageLoaded();
                        }
                    });
        } else {
            Glide.with(AppUtils.getAppContext())
                    .load(ThemeRepository.getThemeDrawableRes(bkInfo.bkId, flashRequested))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (isActivityDestroyed()) {
                                return;
                            }
                            binding.iconLeft.setImageDrawable(resource);
                            onImageLoaded();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            if (isActivityDestroyed()) {
                                return;
                            }
                            binding.iconLeft.setImageDrawable(placeholder);
                            onImageLoaded();
                        }
                    });
        }
    }

    /**
     * Maximum torch strength read from camera characteristics on API 33+; stays -1 when
     * unavailable.
     */
    private int maxStrengthLevel = -1;

    /**
     * Re-applies the stored strength while the torch is on. It returns when there is no camera
     * manager, the torch is off, or the stored level is negative. The stored level is passed as
     * is, and any exception from the call is logged.
     */
    private void updateStrengthLevel() {
        if (cameraManager == null) {
            return;
        }
        if (!torchOn) {
            return;
        }
        int level = FlashlightPreferences.getInstance().getStrengthLevel();
        if (level < 0) {
            return;
        }
        try {
            cameraManager.turnOnTorchWithStrengthLevel(cameraId, level);
        } catch (Exception e) {
            DebugLog.error(TAG, "updateStrengthLevel fail to turnOnTorchWithStrengthLevel");
        }
    }

    /**
     * Receives the local broadcast sent by sendStrengthUpdate; onCreate registers it only on API
     * 33+.
     */
    private final BroadcastReceiver strengthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (action.equalsIgnoreCase("com.obvania.flashlight.ActivityBase.action.UPDATE_STRENGTH_LEVEL")) {
                    // With the torch already on only the level changes; otherwise the torch is
                    // forced on, and openTorch applies the stored level.
                    if (torchOn) {
                        updateStrengthLevel();
                    } else {
                        turnOnFlashlight(true);
                    }
                }
            }
        }
    };

    /**
     * Legacy path: setting flash mode OFF and stopping the preview turns the light off, and
     * torchOn is cleared here because no callback exists below API 23.
     */
    private boolean closeCameraFlash() {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            torchOn = false;
            return true;
        } catch (Exception e) {
            DebugLog.error(TAG, "closeFlashLight Exception " + e.getMessage());
        }
        return false;
    }

    /**
     * Leaves torchOn alone; the torch callback clears it when the hardware reports the torch off.
     */
    private boolean closeTorch() {
        if (cameraManager == null) {
            return false;
        }
        try {
            cameraManager.setTorchMode(cameraId, false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // fail to close
        }
        return false;
    }

    /**
     * Without a flash feature nothing was lit, so there is nothing to switch off.
     */
    private void turnOffLight() {
        boolean noFeature = !getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (noFeature) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            closeTorch();
        } else {
            closeCameraFlash();
        }
    }

    /**
     * Cancels by the same id that showNotification uses, the R.string.notification_text resource
     * id.
     */
    public static void cancelNotification(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(R.string.notification_text);
    }

    /**
     * Posts an auto-cancel notification whose tap reopens this activity with "closeFlashlight"
     * set. onResume reads that extra to switch off and finish.
     */
    public static void showNotification(Context context) {
        if (context == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                "channel_id_normal");
        builder.setContentTitle(context.getString(R.string.notification_title));
        builder.setContentText(context.getString(R.string.notification_text));
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setOngoing(false);
        builder.setAutoCancel(true);

        Intent intent = new Intent(context, ActivityMainPage.class);
        // onResume checks this extra and, when it is true, calls stopFlashlight and finish instead
        // of restoring the light.
        intent.putExtra("closeFlashlight", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same resource id serves as request code and notification id. FLAG_CANCEL_CURRENT
        // replaces any earlier pending intent with that code.
        builder.setContentIntent(PendingIntent.getActivity(context, R.string.notification_text, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channelNormal = new NotificationChannel(
                    "channel_id_normal",
                    context.getString(R.string.channel_name_normal),
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Deleting then recreating the channel on Android O+ makes its name and importance
            // come from the values given here.
            notificationManager.deleteNotificationChannel("channel_id_normal");
            notificationManager.createNotificationChannel(channelNormal);
        }
        Notification notification = builder.build();
        // The built notification is passed to AutoStartSettings.setMiNotificationIcon before it is
        // posted.
        AutoStartSettings.setMiNotificationIcon(context, notification);
        notificationManager.notify(R.string.notification_text, notification);
    }

    /**
     * The off state shows the background desaturated; the on state clears the filter so colours
     * return.
     */
    private void setGrayscale(boolean grayscaleRequested) {
        if (grayscaleRequested) {
            // 1. set saturation to 0.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0f);
            // 2. convert ColorMatrix into ColorMatrixColorFilter
            ColorMatrixColorFilter cmColorFilter = new ColorMatrixColorFilter(cm);
            // 3. link ColorMatrixColorFilter to the original drawable
            binding.iconLeft.setColorFilter(cmColorFilter);
        } else {
            binding.iconLeft.setColorFilter(null);
        }
    }

    private void updateOffUi() {
        // During playback the off segments change only the torch, not these views.
        if ((sosMode.isRunning() || codeMode.isRunning())) {
            return;
        }
        final float value = FlashlightPreferences.getInstance().getBrightness();

        // Maps brightness 15..100 linearly to alpha 0.15..0.75. For example, 15 gives 0.15, 100
        // gives 0.75, and 57.5 gives 0.15 + 42.5 × 0.6 / 85 = 0.45.
        float perValue = 0.15f + (value - 15f) * (0.75f - 0.15f) / (100f - 15f);

        binding.iconTop.setAlpha(perValue);
        binding.rowBottom.setAlpha(perValue);
        binding.iconArrow.setAlpha(perValue);
        binding.iconExtra.setAlpha(perValue);

        if (sosMode.isListMode() || codeMode.isListMode()) {
            binding.divider.setAlpha(0);
            binding.iconRight.setVisibility(View.VISIBLE);
            binding.iconLeft.setVisibility(View.INVISIBLE);
            binding.titleText.setVisibility(View.VISIBLE);
        } else {
            // The divider alpha falls as brightness rises, and themes with brightnessCoverEnabled
            // add 0.7. For example, brightness 80 gives 0.2, or 0.9 with the cover.
            float alpha = (100f - value) / 100f;
            if (themeConfig.brightnessCoverEnabled) {
                alpha += 0.7f;
            }
            binding.divider.setAlpha(alpha);
            binding.iconRight.setVisibility(View.GONE);
            binding.iconLeft.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);
        }
        setGrayscale(true);
        // Built-in themes choose their drawable from flashRequested, so the image is reloaded on
        // every on/off UI change.
        loadBackgroundImage();
    }

    /**
     * Cancels the pending onAdTimeout and hides the no-network state after an image or placeholder
     * is set.
     */
    private void onImageLoaded() {
        handler2.removeCallbacks(updateTask);
        showNoNetwork(false);
    }

    /**
     * Called from each onResume. On API 23+ it builds a new torch callback, picks the camera id,
     * reads the maximum strength on 33+, and registers the callback. Below 23 it opens the legacy
     * camera.
     */
    private void initTorch() {
        if (Build.VERSION.SDK_INT >= 23) {
            // A resume after a pause that did not release the camera still holds the earlier
            // callback, which is dropped here so events are not handled twice.
            if (cameraManager != null) {
                // a resume after a pause that did not finish: the earlier callback goes first
                cameraManager.unregisterTorchCallback(torchCallback);
            }
            torchCallback = new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    super.onTorchModeChanged(cameraId, enabled);
                    if (cameraManager == null) {
                        // already released
                        return;
                    }
                    // Events for other cameras are ignored; ids are compared without regard to
                    // case.
                    if (!TextUtils.isEmpty(ActivityMainPage.this.cameraId) && ActivityMainPage.this.cameraId.equalsIgnoreCase(cameraId)) {
                        if (enabled) {
                            // Each branch acts only on a real change. The UI is updated only when
                            // flashRequested disagrees, so a change the UI already shows does not
                            // redraw it.
                            if (!torchOn) {
                                torchOn = true;
                                if (!flashRequested) {
                                    flashRequested = true;
                                    updateOnUi();
                                }
                            }
                        } else {
                            if (torchOn) {
                                torchOn = false;
                                if (flashRequested) {
                                    flashRequested = false;
                                    updateOffUi();
                                }
                            }
                        }
                    }
                }
            };
            cameraManager = (CameraManager) getApplicationContext().getSystemService(CAMERA_SERVICE);
            if (cameraManager == null) {
                return;
            }
            try {
                // Uses the first camera in the list; a device with no cameras throws here and the
                // earlier id is kept.
                cameraId = cameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                DebugLog.error(TAG, "openFlashLightAfterM fail to get camera id");
            }
            if (Build.VERSION.SDK_INT >= 33) {
                try {
                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                    // Read only when the key is present; otherwise maxStrengthLevel stays -1.
                    if (cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL) != null) {
                        maxStrengthLevel = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL);
                    }
                } catch (Exception e) {
                    // fail to get max strength level
                }
            }
            // A null handler delivers the callbacks on the calling thread's looper.
            cameraManager.registerTorchCallback(torchCallback, null);
        } else {
            try {
                // On failure camera stays null, so later open and close calls return false.
                camera = Camera.open();
            } catch (Exception e) {
                DebugLog.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * On-state counterpart of updateOffUi: brighter control alpha, no brightness cover, no
     * grayscale. Unlike updateOffUi it runs during playback too.
     */
    private void updateOnUi() {
        int brightness = FlashlightPreferences.getInstance().getBrightness();

        // Maps brightness 15..100 to alpha 0.35..1.0. For example, 50 gives 0.35 + 35 × 0.65 / 85
        // ≈ 0.62.
        float perValue = 0.35f + (FlashlightPreferences.getInstance().getBrightness() - 15f) * (1f - 0.35f) / (100f - 15f);

        binding.iconTop.setAlpha(perValue);
        binding.rowBottom.setAlpha(perValue);
        binding.iconArrow.setAlpha(perValue);
        binding.iconExtra.setAlpha(perValue);

        if (sosMode.isListMode() || codeMode.isListMode()) {
            binding.divider.setAlpha(0);
            binding.iconRight.setVisibility(View.VISIBLE);
            binding.iconLeft.setVisibility(View.INVISIBLE);
            binding.titleText.setVisibility(View.VISIBLE);
        } else {
            float alpha = (100f - brightness) / 100f;
            binding.divider.setAlpha(alpha);
            binding.iconRight.setVisibility(View.GONE);
            binding.iconLeft.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);
        }
        setGrayscale(false);
        loadBackgroundImage();
    }

    /**
     * Shows the SOS and Morse buttons according to the preferences. It also installs an insets
     * listener that keeps the ad row above the system bars.
     */
    private void updateButtonVisibility() {
        if (FlashlightPreferences.getInstance().isDisplaySos()) {
            binding.iconArrow.setVisibility(View.VISIBLE);
        } else {
            binding.iconArrow.setVisibility(View.GONE);
        }
        if (FlashlightPreferences.getInstance().isDisplayMorse()) {
            binding.iconExtra.setVisibility(View.VISIBLE);
        } else {
            binding.iconExtra.setVisibility(View.GONE);
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets padding = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) binding.rowStart.getLayoutParams();
                // Uses max rather than adding, so repeated inset passes do not grow the margin. It
                // is never reduced below the layout's own margin.
                adParams.bottomMargin = Math.max(adParams.bottomMargin, padding.bottom);
                binding.rowStart.setLayoutParams(adParams);
                return insets;
            }
        });
    }

    /**
     * Active only when touch-to-toggle is enabled. A tap first stops any Morse playback, then any
     * SOS playback, and only otherwise toggles the light based on flashRequested.
     */
    private void onPowerClick(View v) {
        if (!FlashlightPreferences.getInstance().isTouchScreenOnOff()) {
            return;
        }
        if (codeMode.isListMode()) {
            // Passes true to stopAndReset, as toggleSos does when the touch preference is on.
            codeMode.stopAndReset(true);
            binding.iconExtra.setSelected(false);
            return;
        }
        if (sosMode.isListMode()) {
            sosMode.stopAndReset(true);
            binding.iconArrow.setSelected(false);
            return;
        }
        if (flashRequested) {
            stopFlashlight();
        } else {
            // force=false, so with screen-light-only set the torch stays off and only the on UI is
            // shown.
            turnOnFlashlight(false);
        }
    }

    private void onSettingsClick(View v) {
        openSettings();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onSosClick(View v) {
        toggleSos();
    }

    private void onCodeClick(View v) {
        toggleCodeInput();
    }

    private static void onDialogCancel() {
        // do nothing
    }

    /**
     * Empty input is ignored. Otherwise SOS is stopped so only one controller plays, and the code
     * is played with the shared listener.
     */
    private void onCodeEntered(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (sosMode.isListMode()) {
            sosMode.stopAndReset(FlashlightPreferences.getInstance().isTouchScreenOnOff());
        }
        codeMode.play(code, sosListener);
        binding.iconExtra.setSelected(true);
        binding.iconArrow.setSelected(false);
    }

    /**
     * Local broadcast picked up by strengthReceiver, which is registered only on API 33+.
     */
    public static void sendStrengthUpdate(Context activity) {
        if (activity == null) {
            return;
        }
        Intent broadcast = new Intent("com.obvania.flashlight.ActivityBase.action.UPDATE_STRENGTH_LEVEL");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcast);
    }

    /**
     * On Android Q and later, builds a context whose configuration forces night mode and wraps it
     * in dark_theme. Any failure falls back to the base context.
     */
    @Override
    protected Context getHostContext() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Configuration newConfig = new Configuration(getResources().getConfiguration());
                // force night mode
                newConfig.uiMode = newConfig.uiMode & ~Configuration.UI_MODE_NIGHT_MASK | Configuration.UI_MODE_NIGHT_YES;
                Context wrappedContext = createConfigurationContext(newConfig);
                return new androidx.appcompat.view.ContextThemeWrapper(wrappedContext, R.style.dark_theme);
            } catch (Exception e) {
                // fail to create configuration context
            }
        }
        return super.getHostContext();
    }

    @Override
    public String getScreenName() {
        return "Flashlight";
    }

    private boolean settingsOpened = false;

    /**
     * Stops any playback with stop(false) and turns the light off. It then marks settings as open
     * so onPause does not finish the activity on the way there.
     */
    protected void openSettings() {
        if (sosMode.isListMode()) {
            // turn off sos before entering setting page
            sosMode.stop(false);
        }
        if (codeMode.isListMode()) {
            // turn off morse before entering setting page
            codeMode.stop(false);
        }
        stopFlashlight();
        settingsOpened = true;
        // Request code 1000 is matched in onActivityResult to clear settingsOpened.
        ActivityMainSettings.start(this, 1000, adsEnabled);
    }

    /**
     * Runs when the 50 ms timer from scheduleUiRefresh is not cancelled by an image load.
     */
    private void onAdTimeout() {
        showNoNetwork(true);
    }

    /**
     * Legacy path: torch flash mode needs the preview running to light. torchOn is set here
     * because there is no torch callback below API 23.
     */
    private boolean openCameraFlash() {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
            torchOn = true;
            return true;
        } catch (Exception e) {
            DebugLog.error(TAG, "openFlashLight Exception " + e.getMessage());
        }
        // fail to open
        return false;
    }

    /**
     * Before API 33 the torch only switches on. On 33+ a stored level below zero becomes 1, and a
     * level above the maximum is clamped. For example, stored 7 with a maximum of 5 calls
     * turnOnTorchWithStrengthLevel with 5. Level 1 or lower uses plain setTorchMode. With
     * maxStrengthLevel left at -1, any stored level clamps to -1 and plain setTorchMode is used.
     */
    private boolean openTorch() {
        if (cameraManager == null) {
            return false;
        }
        try {
            int level = FlashlightPreferences.getInstance().getStrengthLevel();
            if (Build.VERSION.SDK_INT >= 33) {
                if (level < 0) {
                    level = 1;
                } else {
                    if (level > maxStrengthLevel) {
                        level = maxStrengthLevel;
                    }
                }
                if (level <= 1) {
                    cameraManager.setTorchMode(cameraId, true);
                } else {
                    cameraManager.turnOnTorchWithStrengthLevel(cameraId, level);
                }
            } else {
                cameraManager.setTorchMode(cameraId, true);
            }
            return true;
        } catch (Exception e) {
            DebugLog.error(TAG, "openFlashLightAfterM fail to setTorchMode");
            e.printStackTrace();
            // fail to setTorchMode
        }
        return false;
    }

    /**
     * Returns whether the hardware call succeeded. The failure toast appears only when a flash
     * exists, so flash-less devices fail silently.
     */
    private boolean openFlashlight() {
        boolean noFeature = !getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        boolean lighted = false;

        if (!noFeature) {
            if (Build.VERSION.SDK_INT >= 23) {
                lighted = openTorch();
            } else {
                lighted = openCameraFlash();
            }
        }

        if (!noFeature && !lighted) {
            // fail to open flashlight
            Toast.makeText(getApplicationContext(), R.string.flashlight_open_failed, Toast.LENGTH_SHORT).show();
        }
        return lighted;
    }

    @Override
    protected AdConfigList getAdUnit() {
        // No ads when the launching intent disabled them or the AbTestSettings.isLmEnabled check
        // returns false.
        if (!adsEnabled || !AbTestSettings.isLmEnabled()) {
            return null;
        }
        return AppUtils.getAdConfig();
    }

    @Override
    protected ViewGroup getAdContainer() {
        return binding.rowStart;
    }

    /**
     * Reads the window attributes, changes FLAG_KEEP_SCREEN_ON, and writes the attributes back.
     * onResume keeps the screen on and onPause releases it.
     */
    protected void setKeepScreenOn(boolean keepOn) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();

        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        window.setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings re-enables the auto-off finish in onPause.
        if (1000 == requestCode) {
            settingsOpened = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The separator shows on API 35+, and on 28+ only when the window reports a display
        // cutout.
        if (Build.VERSION.SDK_INT >= 35) {
            binding.separator.setVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 28) {
            if (getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                binding.separator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            intent.getBooleanExtra("closeFlashlight", false);
            adsEnabled = intent.getBooleanExtra("adsEnabled", true);
        }
        // The binding must exist before setContentView and before any click handler or UI update
        // uses it.
        binding = FlashlightItemBinding.inflate(getLayoutInflater());
        needsReload = true;
        setContentView(binding.getRoot());

        // Must precede loadBackgroundImage and the UI updates below, which read themeConfig.
        themeConfig = FlashlightPreferences.getInstance().getBkInfo();

        binding.getRoot().setOnClickListener(this::onPowerClick);
        binding.rowBottom.setOnClickListener(this::onSettingsClick);
        binding.iconTop.setOnClickListener(this::onCloseClick);
        binding.iconArrow.setOnClickListener(this::onSosClick);
        binding.iconExtra.setOnClickListener(this::onCodeClick);
        updateButtonVisibility();
        // This load clears needsReload, so onResume reloads only if the theme changed meanwhile.
        loadBackgroundImage();

        // Sets the initial look from the default-on preference; the torch itself is switched in
        // onResume once initTorch has run.
        if (FlashlightPreferences.getInstance().isOnByDefaults()) {
            updateOnUi();
        } else {
            updateOffUi();
        }

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentFilter strengthFilter = new IntentFilter();
            strengthFilter.addAction("com.obvania.flashlight.ActivityBase.action.UPDATE_STRENGTH_LEVEL");
            // The strength receiver is registered only where turnOnTorchWithStrengthLevel exists;
            // onDestroy unregisters it under the same check.
            LocalBroadcastManager.getInstance(this).registerReceiver(strengthReceiver, strengthFilter);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        AppUtils.enterImmersiveMode(this);

        // ACTION_CLOSE_SYSTEM_DIALOGS is sent only below Android S.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the receivers, light, camera and playback; the screen receiver unregister is
        // wrapped so a failure is ignored.
        super.onDestroy();
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            // ignore
        }

        // Light off before releaseCamera, because releasing nulls cameraManager and closeTorch
        // would then do nothing.
        stopFlashlight();
        releaseCamera();
        // stopAndReset(false), matching what toggleSos passes when touch toggling is off.
        if (sosMode.isListMode()) {
            sosMode.stopAndReset(false);
            binding.iconArrow.setSelected(false);
        }
        if (codeMode.isListMode()) {
            codeMode.stopAndReset(false);
            binding.iconExtra.setSelected(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(strengthReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only acts while the UI shows the light on. If finishing, it switches off and releases.
        // Otherwise it finishes when auto-off is set, unless settings are open, or posts a
        // notification.
        if (flashRequested) {
            if (isFinishing()) {
                stopFlashlight();
                releaseCamera();
            } else {
                if (FlashlightPreferences.getInstance().isAutoOffWhenNotInForeground()) {
                    if (!settingsOpened) {
                        finish();
                    }
                } else {
                    showNotification(this);
                }
            }
        }
        // Runs on every pause, whether or not the light was on.
        setKeepScreenOn(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Picks up a theme chosen in settings and marks the background for reload when it differs.
        Theme bkInfo = FlashlightPreferences.getInstance().getBkInfo();
        if (!themeConfig.matches(bkInfo)) {
            needsReload = true;
            themeConfig = bkInfo;
        }
        updateButtonVisibility();

        // check bk changes
        if (needsReload) {
            loadBackgroundImage();
        }

        // The notification posted in onPause is removed once the activity is back in front.
        cancelNotification(this);
        // Must run before any turnOnFlashlight below, which needs cameraManager or camera.
        initTorch();
        // Set by the notification's tap intent: switch off and close instead of resuming.
        if (getIntent().getBooleanExtra("closeFlashlight", false)) {
            stopFlashlight();
            finish();
        } else {
            // Paused playback resumes before the default-on logic, so it keeps precedence over the
            // plain light.
            if (sosMode.isListMode()) {
                sosMode.start();
            } else if (codeMode.isListMode()) {
                codeMode.start();
            } else {
                // The light turns on when on-by-default is set, or when touch toggling is off,
                // since then no tap could turn it on. The torch is forced unless screen-light-only
                // is set.
                if (FlashlightPreferences.getInstance().isOnByDefaults()) {
                    turnOnFlashlight(!FlashlightPreferences.getInstance().isScreenLightOnly());
                } else if (!FlashlightPreferences.getInstance().isTouchScreenOnOff()) {
                    turnOnFlashlight(!FlashlightPreferences.getInstance().isScreenLightOnly());
                }
            }
            setKeepScreenOn(true);
        }
    }
}
