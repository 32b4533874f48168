/*
 * Quick Settings tile that mirrors the flashlight state and, when tapped, either turns the torch
 * off or opens the app. Camera work runs on a TorchHandler bound to a background HandlerThread
 * that the constructor creates. Listening start and stop post messages that, on API 23 and later,
 * register or drop a torch callback, and below that open the legacy camera to read its flash mode
 * and later release it. The callback writes the torchOn flag and posts a tile refresh to the
 * service's own handler. onClick reads that flag to choose between sending the turn-off message
 * and launching the entry activity, which also opens when camera permission is missing.
 */
package com.obvania.flashlight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.obvania.flashlight.ui.ActivityMainEntry;
import com.obvania.flashlight.ui.ActivityMainPage;

import app.util2.AppUtils;
import app.util2.DebugLog;

import java.lang.ref.WeakReference;

@TargetApi(Build.VERSION_CODES.N)
public class ServiceQuickSettings extends TileService {

    /**
     * Owns the camera objects and touches them only from messages on its looper, so registration,
     * opening and release run one after another. It holds the service weakly, so queued messages
     * do not keep a destroyed service alive.
     */
    private static class TorchHandler extends Handler {
        private final static int MSG_START_MONITOR = 1000;
        private final static int MSG_STOP_MONITOR = 1001;
        private final static int MSG_TURN_OFF_FLASH = 1002;
        private final WeakReference<ServiceQuickSettings> tileServiceRef;
        private CameraManager cameraManager;
        /**
         * Set only below API 23 to read the flash mode; it stays open until stopTorchMonitor
         * releases it.
         */
        private Camera camera;

        @SuppressLint("NewApi")
        private CameraManager.TorchCallback torchCallback;

        /**
         * Returns false when no legacy camera was opened or a camera call threw.
         */
        private boolean turnOffLegacyTorch() {
            if (camera == null) return false;
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
                return true;
            } catch (Exception e) {
                DebugLog.error("ServiceQuickSettings", "closeFlashLight Exception " + e.getMessage());
            }
            return false;
        }

        private boolean turnOffCameraTorch() {
            if (cameraManager == null) return false;
            try {
                // If the id list throws or is empty, this fallback id is used; otherwise the first
                // listed camera's torch is switched off.
                String rearCameraId = "0";
                try {
                    rearCameraId = cameraManager.getCameraIdList()[0];
                } catch (Exception e1) {
                }
                // Failures such as a busy camera or an id without a flash are caught below and
                // return false.
                cameraManager.setTorchMode(rearCameraId, false);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        /**
         * Only turns the torch off, after cancelling the app's notification; torchOn is not
         * changed here, and on API 23 and later the registered callback reports the new mode.
         */
        private void toggleTorch() {
            ServiceQuickSettings tileService = tileServiceRef.get();
            if (tileService == null) return;
            ActivityMainPage.cancelNotification(tileService);
            if (Build.VERSION.SDK_INT >= 23) {
                turnOffCameraTorch();
            } else {
                turnOffLegacyTorch();
            }
        }


        private void startTorchMonitor(final ServiceQuickSettings tileService) {
            // for api 23 or higher:
            if (Build.VERSION.SDK_INT >= 23) {
                if (cameraManager != null) {
                    // a start while still monitoring: the earlier callback goes first
                    cameraManager.unregisterTorchCallback(torchCallback);
                }
                torchCallback = new CameraManager.TorchCallback() {
                    @Override
                    public void onTorchModeChanged(String camId, boolean enabled) {
                        super.onTorchModeChanged(camId, enabled);
                        // With several flash units, whichever reports last sets torchOn.
                        tileService.torchOn = enabled;
                        // The refresh goes to the service's handler, not this background thread.
                        tileService.scheduleTileUpdate();
                    }
                };
                cameraManager = (CameraManager) tileService.getApplicationContext().getSystemService(
                        Context.CAMERA_SERVICE);
                if (cameraManager == null) return;
                // A null handler delivers callbacks on the calling thread's looper, which is this
                // handler's background thread.
                cameraManager.registerTorchCallback(torchCallback, null);
            } else {
                try { // try open the camera to obtain its current state:
                    // Camera.open takes the first back-facing camera and holds it until release;
                    // this path sets only torchOn and posts no tile refresh.
                    camera = Camera.open();
                    final String flashMode = camera.getParameters().getFlashMode();
                    // Using the constant as receiver treats a null flash mode as off.
                    if (Camera.Parameters.FLASH_MODE_TORCH.equalsIgnoreCase(flashMode)) {

                        tileService.torchOn = true;
                    } else {
                        tileService.torchOn = false;
                    }
                } catch (Exception e) { // log the error:
                    // On failure torchOn keeps its previous value.
                    DebugLog.error("ServiceQuickSettings", e.getMessage());
                }
            }
        }

        /**
         * The camera release below runs on every API level, though only the legacy path sets
         * camera.
         */
        private void stopTorchMonitor() {
            if (Build.VERSION.SDK_INT >= 23) {
                if (cameraManager != null) {
                    cameraManager.unregisterTorchCallback(torchCallback);
                    cameraManager = null;
                    torchCallback = null;
                }
            }
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the service has been collected are ignored.
            ServiceQuickSettings tileService = tileServiceRef.get();
            if (tileService == null) return;
            switch (msg.what) {
                case MSG_START_MONITOR:
                    startTorchMonitor(tileService);
                    break;
                case MSG_STOP_MONITOR:
                    stopTorchMonitor();
                    break;
                case MSG_TURN_OFF_FLASH:
                    toggleTorch();
                    break;
            }
        }

        private TorchHandler(ServiceQuickSettings activity, Looper looper) {
            super(looper);
            tileServiceRef = new WeakReference<ServiceQuickSettings>(activity);
        }
    }

    /**
     * Tile refreshes run on the looper of the thread that constructs the service.
     */
    private final Handler handler = new Handler();
    private HandlerThread handlerThread;
    /**
     * Nulled in onDestroy; each sender checks for null, so later lifecycle calls post nothing.
     */
    private TorchHandler torchHandler;

    //闪光灯是否已开启
    private boolean torchOn = false;

    /**
     * The thread must be started before getLooper, which waits for a started thread's looper; it
     * lives until onDestroy quits it.
     */
    public ServiceQuickSettings() {
        handlerThread = new HandlerThread(getClass().getSimpleName() + "-NoneUIHandlerThread");
        handlerThread.start();
        torchHandler = new TorchHandler(this, handlerThread.getLooper());
    }

    /**
     * An inactive tile also clears the app notification.
     */
    private void updateTile() {
        Tile qsTile = getQsTile();
        if (qsTile == null) return;
        if (torchOn) {
            qsTile.setState(Tile.STATE_ACTIVE);

        } else {
            qsTile.setState(Tile.STATE_INACTIVE);
            ActivityMainPage.cancelNotification(this);
        }
        qsTile.updateTile();
    }

    /**
     * One shared Runnable instance lets removeCallbacks find and drop a pending refresh.
     */
    private final Runnable updateTileTask = () -> updateTile();

    private void scheduleTileUpdate() {
        // Removing first merges a burst of torch changes into a single refresh.
        handler.removeCallbacks(updateTileTask);
        handler.post(updateTileTask);
    }

    @Override
    public void onClick() {
        super.onClick();
        // 1、先检查是否有摄像头特性
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // Without a flash feature the permission branch is skipped and the tap falls to the
        // torchOn check below.
        boolean flashEnable = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (flashEnable
                && PackageManager.PERMISSION_GRANTED != androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            //拉起程序申请使用相机的权限
            Intent intent = ActivityMainEntry.createLaunchIntent(this);
            // API 34 and later use the PendingIntent overload; older versions pass the Intent
            // directly.
            if (Build.VERSION.SDK_INT >= 34) {
                PendingIntent pendingIntent = PendingIntent.getActivity(this,
                        0 /* Request code */,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                startActivityAndCollapse(pendingIntent);
            } else {
                startActivityAndCollapse(intent);
            }
            return;
        }
        //2、如果有权限，那需要检查闪光灯是否已经打开
        if (torchOn) {
            if (torchHandler != null) {
                // Dropping a queued turn-off first leaves at most one pending request after rapid
                // taps.
                torchHandler.removeMessages(TorchHandler.MSG_TURN_OFF_FLASH);
                torchHandler.sendEmptyMessage(TorchHandler.MSG_TURN_OFF_FLASH);
            }
        } else {
            // 拉起程序
            Intent intent = ActivityMainEntry.createLaunchIntent(this);
            if (Build.VERSION.SDK_INT >= 34) {
                PendingIntent pendingIntent = PendingIntent.getActivity(this,
                        0 /* Request code */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                startActivityAndCollapse(pendingIntent);
            } else {
                startActivityAndCollapse(intent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppUtils.getAppContext() == null) {
            AppUtils.setAppContext(getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (torchHandler != null) {
            // Only pending starts are dropped; a queued stop still runs, since quitSafely lets
            // messages already due be handled before the looper ends.
            torchHandler.removeMessages(TorchHandler.MSG_START_MONITOR);
            torchHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        if (torchHandler != null) {
            // Cancelling a pending stop keeps a stale stop from running after this start; the
            // start itself unregisters any earlier callback.
            torchHandler.removeMessages(TorchHandler.MSG_STOP_MONITOR);
            torchHandler.sendEmptyMessage(TorchHandler.MSG_START_MONITOR);
        }
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        // Pending refreshes are dropped so the tile is only refreshed while listening.
        handler.removeCallbacks(updateTileTask);
        if (torchHandler != null) {
            // A start still queued is dropped so it cannot run after the stop and reopen the
            // camera or callback.
            torchHandler.removeMessages(TorchHandler.MSG_START_MONITOR);
            torchHandler.sendEmptyMessage(TorchHandler.MSG_STOP_MONITOR);
        }
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
    }
}
