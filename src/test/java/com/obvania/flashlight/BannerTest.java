/*
 * Checks whether the main page puts a banner into its content container. Each test resets app
 * state, optionally mocks the remote config entry "v1_lm" as "true", builds the page, and counts
 * the children of R.id.content. A banner must appear only when that flag is on and the starting
 * intent does not carry adsEnabled=false.
 */
package com.obvania.flashlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obvania.flashlight.help.MockFirebaseConfigProxy;
import com.obvania.flashlight.ui.ActivityMainPage;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Before
    public void setUp() throws Exception {
        Fresh.install();
    }

    /**
     * Runs the page through create, start and resume with the given intent, where null gives
     * Robolectric's default intent. It then drains the main looper so that work the page posted
     * has run before the container is read.
     */
    private static ViewGroup bannerOf(Intent intent) {
        ActivityMainPage page = Robolectric.buildActivity(ActivityMainPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page.findViewById(R.id.content);
    }

    @Test
    public void theMainPageShowsABannerWhenRemoteConfigTurnsAdsOn() {
        MockFirebaseConfigProxy.install(RuntimeEnvironment.getApplication(), "v1_lm", "true");
        ViewGroup container = bannerOf(null);
        assertEquals(1, container.getChildCount());
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void noBannerWithoutTheConfigFlagOrWhenTheCallerTurnedAdsOff() {
        // This check runs before any config entry is mocked, so the page sees only what
        // Fresh.install set up.
        assertEquals(0, bannerOf(null).getChildCount());
        MockFirebaseConfigProxy.install(RuntimeEnvironment.getApplication(), "v1_lm", "true");
        Intent adsOff = new Intent(RuntimeEnvironment.getApplication(), ActivityMainPage.class).putExtra("adsEnabled", false);
        assertEquals(0, bannerOf(adsOff).getChildCount());
    }
}
