/*
 * Checks what ApplicationMain sets up at start under Robolectric after Fresh.install runs before
 * each test. The tests cover the tracker, the crash handler and the default config values, the
 * contract for config fetch listeners, page title tracking, and the release-note flag set by a
 * package update broadcast.
 */
package com.obvania.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

import app.settings.AbTestSettings;
import app.settings.AppPreferences;
import app.tracking.TrackerHolder;
import app.util2.NavigationState;
import com.obvania.flashlight.ui.ApplicationMain;
import config.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @Before
    public void setUp() throws Exception {
        Fresh.install();
    }

    @Test
    public void appStartSetsUpTrackingCrashReportsAndConfigFromTheDefaults() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationMain);
        assertNotNull(TrackerHolder.getInstance().getTracker());
        // Only the package prefix of the installed default handler's class is checked.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("app.firebasecrash"));
        // Values from the config defaults, before any fetched value applies.
        assertFalse(AbTestSettings.isLmEnabled());
        assertEquals("Default", AbTestSettings.getAbTestGroup());
    }

    @Test
    public void configListenersHearOnceThatTheFetchEnded() {
        AtomicInteger calls = new AtomicInteger();
        ConfigManager.getInstance().addListener(calls::incrementAndGet);
        // Listeners are not called while being added; the end of the fetch arrives through the
        // main looper.
        assertEquals(0, calls.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.get());
        // after the fetch, a new listener is told at once on the main thread
        ConfigManager.getInstance().addListener(calls::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is 2, not 3: the first listener is not told a second time.
        assertEquals(2, calls.get());
    }

    @Test
    public void pageTitlesReachTheTrackerOncePerNewTitleAndExitIsSkipped() {
        NavigationState.setTitle("MainPage");
        // Differs from MainPage only in case, so it is not tracked again. ExitApp is never
        // tracked, which leaves MainPage and Settings as the two counted.
        NavigationState.setTitle("mainpage");
        NavigationState.setTitle("ExitApp");
        NavigationState.setTitle("Settings");
        // Counts tracked titles as the log lines under the tracker's tag that start with "page
        // title".
        long tracked = ShadowLog.getLogsForTag("FirebaseTracker").stream()
                .filter(l -> l.msg.startsWith("page title")).count();
        assertEquals(2, tracked);
        // The last title set is kept even though tracking skipped some.
        assertEquals("Settings", NavigationState.title);
    }

    @Test
    public void packageUpdateMarksTheReleaseNotesWhenTheVersionChanged() throws Exception {
        AppPreferences.getInstance().setPreviousAppVersion("3.0");
        // Addressed to the app's own package, since ACTION_MY_PACKAGE_REPLACED concerns only the
        // replaced app.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 100 times at 20 ms, about 2 s, in case the stored version reaches 3.1 only
        // after the looper idles.
        for (int i = 0; i < 100 && !"3.1".equals(AppPreferences.getInstance().getPreviousAppVersion()); i++) {
            Thread.sleep(20);
        }
        assertTrue(AppPreferences.getInstance().isShowReleaseNoteOnLaunchEnabled());
        assertEquals("3.1", AppPreferences.getInstance().getPreviousAppVersion());
    }
}
