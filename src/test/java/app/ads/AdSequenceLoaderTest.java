/*
 * Drives AdSequenceLoader under Robolectric's paused main looper, where nothing posted runs until
 * the test idles the looper or advances its clock. Configs are built per test and ad views land in
 * a fresh FrameLayout. Listener callbacks are appended to heard, and the test network records each
 * load and destroy in its static events list. Together the tests fix the priority order, the
 * skipping of networks that cannot be built, the waits after errors and silence, the single report
 * of taps, and what release cancels.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvania.ad.ironsource.IronSourceLunaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdSequenceLoaderTest {
    private final List<String> heard = new ArrayList<>();
    private Context context;
    private FrameLayout container;

    @Before
    public void setUp() {
        // events is static and shared by every test in the run, so it must be emptied before each
        // one.
        IronSourceLunaView.events.clear();
        // Views built from this context get the app's theme.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.obvania.flashlight.R.style.AppTheme);
        container = new FrameLayout(context);
    }

    /** Network 2 is FacebookBannerAdapter; network 1 the test network; ratio and timeout pick the ad form. */
    private static AdConfig config(int network, int priority, String id, int ratio, long timeout) {
        AdConfig c = new AdConfig();
        c.setNetwork(network);
        c.setPriority(priority);
        c.setAdUnitId(id);
        c.setRatio(ratio);
        c.setTimeout(timeout);
        return c;
    }

    private AdSequenceLoader load(AdConfig... configs) {
        AdConfigList list = new AdConfigList();
        list.setConfigs(new ArrayList<>(Arrays.asList(configs)));
        return new AdSequenceLoader.Builder(context, list).setContainer(container)
                .setListener(new AdSequenceLoader.AdSequenceListener() {
                    @Override public void onLoaded() { heard.add("loaded"); }
                    @Override public void onFailed() { heard.add("failed"); }
                    @Override public void onShown() { heard.add("shown"); }
                }).build();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task that falls due, so
     * tests can land exactly on a timeout.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void facebookNativeBannerOfTopPriorityFillsTheContainerUntilReleased() {
        // Priority 9 is tried before 1, so the ratio 2 config is the one expected to fill the
        // container.
        AdSequenceLoader loader = load(config(2, 1, "banner", 1, 1L), config(2, 9, "native", 2, 1L));
        // The load is posted, so the container stays empty until the looper runs.
        assertEquals(0, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        // The load is the one report: an impression is neither a click nor a load.
        assertEquals(Arrays.asList("loaded"), heard);
        // A minute later the ad is still there; nothing but release removes it.
        idleFor(60_000);
        assertEquals(1, container.getChildCount());
        loader.release();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void triesConfigsByPriorityAndMovesOnPastErrorsAndMissingNetworks() {
        // The expected order is by descending priority: 5, 4, 3, 1. The network 3 config leaves no
        // trace in events. Each error code 2 moves on with no delay, so one idle runs the whole
        // chain before the single failed report.
        load(config(1, 1, "error2-low", 0, 0L), config(1, 5, "error2-high", 0, 0L),
                config(3, 4, "admob-not-built", 0, 0L), config(1, 3, "error2-mid", 0, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("load error2-high", "destroy error2-high", "load error2-mid",
                "destroy error2-mid", "load error2-low", "destroy error2-low"), IronSourceLunaView.events);
        assertEquals(Arrays.asList("failed"), heard);
    }

    @Test
    public void aBannerOfAnUnlistedSizeShowsAndItsTapsAreReportedOnceAsShown() {
        load(config(2, 1, "banner", 1, 4L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("loaded"), heard);
        // Two taps, yet heard gains shown only once.
        container.getChildAt(0).performClick();
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded", "shown"), heard);
    }

    @Test
    public void waitsFiveSecondsAfterErrorOneAndTwentyFiveForASilentNetwork() {
        load(config(1, 3, "error1", 0, 0L), config(1, 2, "silent", 0, 0L), config(2, 1, "banner", 1, 2L));
        // Error code 1 holds off the next config for 5000 ms. At 4999 ms only the first load has
        // happened, and one more millisecond brings its destroy and the next load.
        idleFor(4_999);
        assertEquals(Arrays.asList("load error1"), IronSourceLunaView.events);
        idleFor(1);
        assertEquals(Arrays.asList("load error1", "destroy error1", "load silent"), IronSourceLunaView.events);
        // The silent network gets 25000 ms. At 24999 ms the container is still empty, and the last
        // millisecond destroys it and lets the banner fill the container.
        idleFor(24_999);
        assertEquals(0, container.getChildCount());
        idleFor(1);
        assertEquals("destroy silent", IronSourceLunaView.events.get(3));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void releaseStopsAPendingRetry() {
        AdSequenceLoader loader = load(config(1, 2, "error1", 0, 0L), config(1, 1, "silent", 0, 0L));
        // Delivers the posted error 1, which leaves the step to the silent config waiting 5000 ms.
        shadowOf(Looper.getMainLooper()).idle();
        loader.release();
        // After release a whole minute passes with no load of the silent config and no failed
        // report.
        idleFor(60_000);
        assertEquals(Arrays.asList("load error1", "destroy error1"), IronSourceLunaView.events);
        assertEquals(Arrays.asList(), heard);
    }
}
