/*
 * Drives the entry and main page activities against a fake flash built in setUp with strength
 * levels up to 10. The torch is read back from the ShadowCameraManager for camera "0". Preferences
 * are changed through FlashlightPreferences before an activity is built. Timed behaviour such as
 * SOS and Morse playback is moved forward with idleFor on the main looper, so those assertions
 * depend on the timing the page uses.
 */
package com.obvania.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

import app.settings.AppPreferences;
import app.tracking.MarqueeController;
import app.settings.FlashlightPreferences;
import com.obvania.flashlight.ui.ActivityMainEntry;
import com.obvania.flashlight.help.MockFirebaseConfigProxy;
import com.obvania.flashlight.ui.ActivityMainPage;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    /**
     * This is the manager Fresh.flash returned. torch() and direct setTorchMode calls both act on
     * it.
     */
    private CameraManager cameras;

    @Before
    public void setUp() throws Exception {
        Fresh.install();
        cameras = Fresh.flash(10);
    }

    private boolean torch() {
        return shadowOf(cameras).getTorchMode("0");
    }

    /** Taps the page's background, where a tap turns the light on or off. */
    private static void tapScreen(ActivityMainPage page) {
        ((View) page.findViewById(R.id.container).getParent()).performClick();
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs every task that falls due in
     * that span. For example, idle(200) runs 200 ms of page timers.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void entryWaitsForConfigOnFirstLaunchOnlyThenOpensTheMainPage() {
        // The fetch is only completed by endFetch further down, which lets the test see the entry
        // while it waits.
        MockFirebaseConfigProxy.install(RuntimeEnvironment.getApplication());
        ActivityMainEntry first = Robolectric.buildActivity(ActivityMainEntry.class).setup().get();
        // the phone has a flash: the camera is asked for first, and the answer lets the entry go on
        assertNull(first.getSupportFragmentManager().findFragmentByTag("no network for rewarded ads dialog"));
        // The camera request is answered before idling; only after that does the entry show its
        // waiting dialog.
        ShadowActivity.PermissionsRequest asked = Fresh.allowAsked(first);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("no network for rewarded ads dialog"));
        // Nothing has started yet: on first launch the entry holds until the config fetch ends.
        assertNull(shadowOf(first).getNextStartedActivity());
        MockFirebaseConfigProxy.endFetch();
        assertEquals(ActivityMainPage.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(AppPreferences.getInstance().isUiFirstLaunch());

        // A second entry starts the main page at once, with no permission answer and no fetch to
        // end.
        ActivityMainEntry later = Robolectric.buildActivity(ActivityMainEntry.class).setup().get();
        assertEquals(ActivityMainPage.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lightIsOnByDefaultAndATapTogglesTheTorch() {
        ActivityMainPage page = Robolectric.buildActivity(ActivityMainPage.class).setup().get();
        assertTrue(torch());
        tapScreen(page);
        assertFalse(torch());
        tapScreen(page);
        assertTrue(torch());
    }

    @Test
    public void screenLightOnlyKeepsTheTorchOffAndTapsDoNothingWithoutTouchOnOff() {
        // With screen light as the only source, the page leaves the torch off.
        FlashlightPreferences.getInstance().setScreenLightSourceOnly(true);
        Robolectric.buildActivity(ActivityMainPage.class).setup();
        assertFalse(torch());

        FlashlightPreferences.getInstance().setScreenLightSourceOnly(false);
        FlashlightPreferences.getInstance().setOnByDefaults(false);
        FlashlightPreferences.getInstance().setTouchScreenOnOff(false);
        ActivityMainPage page = Robolectric.buildActivity(ActivityMainPage.class).setup().get();
        // with neither "on by default" nor "touch on/off" the light still comes on
        assertTrue(torch());
        tapScreen(page);
        assertTrue(torch());
    }

    @Test
    public void sosAndATypedCodeFlashTheTorchInTheirPatternAndShowTheLetters() throws Exception {
        FlashlightPreferences.getInstance().setOnByDefaults(false);
        ActivityMainPage page = Robolectric.buildActivity(ActivityMainPage.class).setup().get();
        // The torch is forced off by hand so that the first reading after the SOS tap comes from
        // the pattern alone.
        cameras.setTorchMode("0", false);
        page.findViewById(R.id.icon_arrow).performClick();
        assertTrue(page.findViewById(R.id.icon_arrow).isSelected());
        // At 200 ms the first dot of S is on and the title shows "S". At 400 ms the torch is off
        // for the gap, and at 600 ms the second dot is on.
        idle(200);
        assertTrue(torch());
        assertEquals("S", ((TextView) page.findViewById(R.id.item_title)).getText().toString());
        idle(200);
        assertFalse(torch());
        idle(200);
        assertTrue(torch());

        // The Morse input dialog's focused view is its text field. Typing "T" and confirming
        // switches the selection from SOS to the typed code.
        page.findViewById(R.id.icon_extra).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment input = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("mose code input dialog");
        ((EditText) ((AlertDialog) input.getDialog()).getCurrentFocus()).setText("T");
        ((AlertDialog) input.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.findViewById(R.id.icon_arrow).isSelected());
        assertTrue(page.findViewById(R.id.icon_extra).isSelected());
        idle(200);
        assertTrue(torch());
        assertEquals("T", ((TextView) page.findViewById(R.id.item_title)).getText().toString());
        // a dash: on for three units
        idle(500);
        assertTrue(torch());
        // The torch is still on at 700 ms and off by 800 ms. A dash that began by 200 ms therefore
        // lasts between 500 and 600 ms.
        idle(100);
        assertFalse(torch());
    }

    @Test
    public void textWithoutMorseStopsARunningPlaybackInsteadOfCrashingIt() {
        // The controller is used without a page. "e" starts a playback, "?!" then replaces it with
        // text that has no Morse letters, and after 2 s the controller must have stopped.
        MarqueeController marquee = new MarqueeController();
        marquee.play("e", null);
        idle(300);
        marquee.play("?!", null);
        idle(2_000);
        assertFalse(marquee.isRunning());
    }

    @Test
    public void leavingWithTheLightOnFinishesOrPostsANotificationThatTurnsItOff() {
        // With default preferences, pausing the page finishes it.
        ActivityController<ActivityMainPage> autoOff = Robolectric.buildActivity(ActivityMainPage.class).setup();
        autoOff.pause();
        assertTrue(autoOff.get().isFinishing());

        FlashlightPreferences.getInstance().setAutoOffWhenNotInForeground(false);
        ActivityController<ActivityMainPage> stays = Robolectric.buildActivity(ActivityMainPage.class).setup();
        stays.pause();
        assertFalse(stays.get().isFinishing());
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Only the saved Intent of the first notification's content intent is read; the
        // notification is never sent.
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("closeFlashlight", false));
        // CLEAR_TOP: Android ends the page under the new one, which closes and finishes at once
        assertTrue(torch());
        // back to the page: its torch callback replaces the one of the first visit
        Set<?> callbacks = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "torchCallbacks");
        int registered = callbacks.size();
        stays.resume();
        assertEquals(registered, callbacks.size());
        stays.pause().stop().destroy();
        // Starting a page with the notification's intent finishes it at once and turns off the
        // torch the first page left on.
        ActivityMainPage closer = Robolectric.buildActivity(ActivityMainPage.class, tap).setup().get();
        assertTrue(closer.isFinishing());
        assertFalse(torch());
    }

    /** Robolectric's camera has no strength levels: this one records the level asked for. */
    @Implements(CameraManager.class)
    public static class StrengthCamera extends ShadowCameraManager {
        /**
         * Static so the test can read it after setup. It holds the last level passed to the torch.
         */
        static int level;

        @Implementation
        protected void turnOnTorchWithStrengthLevel(String cameraId, int strengthLevel) {
            level = strengthLevel;
        }
    }

    @Test
    @Config(shadows = StrengthCamera.class)
    public void aStrengthBroadcastReappliesTheStoredLevelToTheTorch() {
        Robolectric.buildActivity(ActivityMainPage.class).setup();
        assertTrue(torch());
        // Level 7 lies within the maximum of 10 set by Fresh.flash(10). The broadcast reaches the
        // running page once the looper idles.
        FlashlightPreferences.getInstance().setStrengthLevel(7);
        ActivityMainPage.sendStrengthUpdate(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, StrengthCamera.level);
    }
}
