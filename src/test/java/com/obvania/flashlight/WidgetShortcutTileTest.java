/*
 * Each test plays the system's side. ShadowAppWidgetManager creates widgets and renders their
 * RemoteViews into views; the configure and shortcut activities are started with the platform's
 * intent actions, and their results are read back; the tile service is bound with a proxied
 * IQSService so its calls to System UI are captured. The tile works on a looper thread named from
 * "ServiceQuickSettings", so tile tests idle that looper, then the main one, and end it when they
 * are done.
 */
package com.obvania.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Binder;
import android.os.Looper;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.view.View;

import com.obvania.flashlight.ui.ActivityAddFlashLightShortcut;
import com.obvania.flashlight.ui.ActivityAppWidgetConfigure;
import com.obvania.flashlight.ui.ActivityMainEntry;
import com.obvania.flashlight.ui.FlashlightAppWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The home-screen widget, the launcher shortcut and the quick-settings tile, as the launcher and System UI call them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetShortcutTileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets its own reference to the shadow.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Taps the widget's root and expects the entry screen to start. */
    private void assertClickOpensEntry(View widget) {
        // The click fires the root's pending intent, and idling lets the start be recorded.
        widget.findViewById(R.id.widget_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMainEntry.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void providerUpdatePushesViewThatOpensEntryForEveryWidget() {
        // Two widgets check that one update covers every id, not only the first.
        int first = widgets.createWidget(FlashlightAppWidgetProvider.class, R.layout.widget_flashlight);
        int second = widgets.createWidget(FlashlightAppWidgetProvider.class, R.layout.widget_flashlight);
        assertClickOpensEntry(widgets.getViewFor(first));
        assertClickOpensEntry(widgets.getViewFor(second));
    }

    private Activity configure(int id) {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildActivity(ActivityAppWidgetConfigure.class, configure).setup().get();
    }

    @Test
    public void configurePushesViewThatStaysLiveAndRefusesMissingId() {
        // With views rebuilt on every update, getViewFor returns a new object after an update.
        // assertNotSame then proves that configure pushed a view.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(FlashlightAppWidgetProvider.class, R.layout.widget_flashlight);
        View before = widgets.getViewFor(id);
        Activity a = configure(id);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries the same widget id back, which the platform expects from a configure
        // activity.
        assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(a.isFinishing());
        assertNotSame(before, widgets.getViewFor(id));
        // Configuring a second widget must leave the first one's view working.
        configure(widgets.createWidget(FlashlightAppWidgetProvider.class, R.layout.widget_flashlight));
        assertClickOpensEntry(widgets.getViewFor(id));

        // Without EXTRA_APPWIDGET_ID, the screen cancels and finishes.
        Activity missing = Robolectric.buildActivity(ActivityAppWidgetConfigure.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).getResultCode());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void shortcutCarriesEntryIntentNameAndIcon() {
        Activity a = Robolectric.buildActivity(ActivityAddFlashLightShortcut.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        Intent entry = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ActivityMainEntry.class.getName(), entry.getComponent().getClassName());
        assertEquals(app.getString(R.string.shortcutName), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(app.getPackageName(), icon.packageName);
        // Resolving the resource name back through getIdentifier must give the shortcut icon's id.
        assertEquals(R.mipmap.shortcutIcon, app.getResources().getIdentifier(icon.resourceName, null, null));
    }

    /** Runs what the tile's background thread has queued, then the main thread; quit ends that thread. */
    private static void idleTileThreads(boolean quit) {
        for (Looper l : ShadowLooper.getAllLoopers()) {
            // Only the tile's loopers whose thread is still alive are idled. quitSafely lets the
            // thread end once its queue has drained.
            if (!l.getThread().getName().startsWith("ServiceQuickSettings") || !l.getThread().isAlive()) continue;
            shadowOf(l).idle();
            if (quit) l.quitSafely();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tile bound the way System UI binds it; the PendingIntents it asks System UI to start go to started. */
    private ServiceQuickSettings bindTile(List<PendingIntent> started) {
        // The proxy records the PendingIntent of each startActivity call. It answers every boolean
        // method with false and every other method with null.
        IQSService systemUi = (IQSService) Proxy.newProxyInstance(IQSService.class.getClassLoader(),
                new Class<?>[]{IQSService.class}, (proxy, m, args) -> {
                    if (m.getName().equals("startActivity")) started.add((PendingIntent) args[1]);
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        Binder binder = new Binder();
        // Attached under IQSService's descriptor, the proxy is what the TileService finds in
        // EXTRA_SERVICE; the token is a plain Binder.
        binder.attachInterface(systemUi, IQSService.class.getName());
        Intent bind = new Intent(TileService.ACTION_QS_TILE).putExtra(TileService.EXTRA_SERVICE, binder)
                .putExtra(TileService.EXTRA_TOKEN, new Binder());
        return Robolectric.buildService(ServiceQuickSettings.class, bind).create().bind().get();
    }

    @Test
    public void tileFollowsTorchAndTapTurnsItOff() throws Exception {
        // flash(0) gives a torch without strength levels, and the tile needs the camera permission
        // to read its state.
        CameraManager cameras = Fresh.flash(0);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        List<PendingIntent> started = new ArrayList<>();
        ServiceQuickSettings tile = bindTile(started);
        tile.onStartListening();
        idleTileThreads(false);
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        // The torch is turned on through the manager, not the tile, to check that the tile follows
        // changes made elsewhere.
        cameras.setTorchMode("0", true);
        idleTileThreads(false);
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        // A tap while the torch is on turns it off without starting the app.
        tile.onClick();
        idleTileThreads(false);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertTrue(started.isEmpty());
        tile.onStopListening();
        idleTileThreads(true);
    }

    @Test
    public void tapOpensAppWithoutCameraPermissionOrWhenTorchIsOff() throws Exception {
        Fresh.flash(0);
        List<PendingIntent> started = new ArrayList<>();
        ServiceQuickSettings tile = bindTile(started);
        // The first tap comes without camera permission and the second with it while the torch is
        // off. Both ask System UI to start the entry, which gives two PendingIntents.
        tile.onClick();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tile.onClick();
        assertEquals(2, started.size());
        for (PendingIntent p : started) {
            assertEquals(ActivityMainEntry.class.getName(), shadowOf(p).getSavedIntent().getComponent().getClassName());
        }
        // The tile thread is ended so it does not run into the next test.
        idleTileThreads(true);
    }
}
