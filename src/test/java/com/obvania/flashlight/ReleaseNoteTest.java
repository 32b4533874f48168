/*
 * Each test starts the screen the way the app does: launch or launchWithRating is called on the
 * application context, the recorded started intent is taken, and the activity is built from it, so
 * the extras set by those methods reach the screen. Labels and the action button are then read by
 * view id, and clicks are checked through the next intent the application starts.
 */
package com.obvania.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.obvania.flashlight.ui.ActivityReleaseNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Release notes as the settings open them: the lines, the version, the store or rate button, and with the rate button the review request. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseNoteTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityReleaseNote open(boolean rating) {
        // Without rating, launch is used; the rating path passes true.
        if (rating) ActivityReleaseNote.launchWithRating(app, true); else ActivityReleaseNote.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityReleaseNote a = Robolectric.buildActivity(ActivityReleaseNote.class, started).setup().get();
        // Idling after setup lets posted work run before the checks, including the review request.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private String text(ActivityReleaseNote a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLinesVersionAndStore() {
        ActivityReleaseNote a = open(false);
        assertEquals(app.getString(R.string.release_note_first), text(a, R.id.label_one));
        assertEquals(app.getString(R.string.release_note_second), text(a, R.id.label_two));
        assertEquals(app.getString(R.string.release_note_third), text(a, R.id.label_three));
        assertEquals(View.VISIBLE, a.findViewById(R.id.label_three).getVisibility());
        assertEquals("v3.1 (14)", text(a, R.id.label_five));
        // Without rating, the request line is hidden and the button sends the user to the store.
        assertEquals(View.GONE, a.findViewById(R.id.label_seven).getVisibility());
        assertEquals(app.getString(R.string.release_notes), a.getTitle().toString());
        MaterialButton store = a.findViewById(R.id.action_button);
        assertEquals(app.getString(R.string.visit_store), store.getText().toString());
        store.performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        // The store button starts a market details URI built from this app's package name.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void ratingVariantShowsRateButtonAndRequestAndAsksPlayForReview() {
        // The log is cleared first so that the match below can only come from this screen.
        ShadowLog.clear();
        ActivityReleaseNote a = open(true);
        assertEquals(app.getString(R.string.rate_app), ((MaterialButton) a.findViewById(R.id.action_button)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.label_seven).getVisibility());
        assertTrue(text(a, R.id.label_seven).startsWith(app.getString(R.string.rating_request)));
        // Play review's own manager was asked; without a Play Store here it answers ReviewException(-1),
        // which the screen logs instead of launching the flow.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("launchInAppReviews error -1")));
    }
}
