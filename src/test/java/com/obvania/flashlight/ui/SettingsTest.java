/*
 * Robolectric tests that open ActivityMainSettings through its full lifecycle and drive its rows,
 * sliders, theme list and dialogs as a user would. They check what lands in FlashlightPreferences,
 * AppPreferences and AppCompatDelegate, and which broadcasts and intents go out. The screen posts
 * its work to the main looper, so the static helpers open, idle, dialog and tile idle that looper
 * before views are read; CustomBackgroundTest reuses them. Fresh.flash(n) is called before open
 * when a test needs a camera that reports n strength levels.
 */
package com.obvania.flashlight.ui;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.AppPreferences;
import app.ui.ProgressItemHolder;
import app.settings.FlashlightPreferences;
import com.google.android.material.slider.Slider;
import com.obvania.flashlight.Fresh;
import com.obvania.flashlight.R;
import theme.Theme;
import theme.ThemeRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings screen as the app opens it: switches, sliders, theme list, night mode, links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The preference and theme singletons outlive one test's application: start each test afresh. */
    @Before
    public void freshSettings() throws Exception {
        Fresh.install();
    }

    @After
    public void systemNightMode() {
        // The default night mode is static in AppCompatDelegate. The night mode test sets it to
        // MODE_NIGHT_YES, so it is put back after every test to keep it from leaking into the
        // next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    static ActivityMainSettings open() {
        // setup() creates, starts, resumes and shows the activity, and idle then runs whatever
        // those steps posted.
        ActivityMainSettings a = Robolectric.buildActivity(ActivityMainSettings.class).setup().get();
        idle();
        return a;
    }

    static void idle() {
        // Robolectric's paused looper holds posted tasks until idle() runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog(ActivityMainSettings a, String tag) {
        idle();
        // Idles first so a just-shown DialogFragment has been committed and has built its dialog.
        // If the tag is not found, the call on null throws a NullPointerException.
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static View tile(ActivityMainSettings a, int position) {
        // Only rows that have been laid out have a view holder. A position that is off-screen or
        // not yet bound gives null, and this line then throws.
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean on(Activity a, int row) {
        // The row view takes the click, but its state lives in the child switch_button.
        return ((Checkable) a.findViewById(row).findViewById(R.id.switch_button)).isChecked();
    }

    /** Taps a switch row; gives its switch's state. */
    private static boolean tap(Activity a, int row) {
        a.findViewById(row).performClick();
        return on(a, row);
    }

    @Test
    public void eachSwitchStoresItsOption() {
        Fresh.flash(10);
        // Granting the permission up front lets the auto-off tap go through without a permission
        // request.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        ActivityMainSettings a = open();
        FlashlightPreferences p = FlashlightPreferences.getInstance();
        // With ||, an assert fails if either the switch or the stored option is true; with &&, it
        // needs both. So one tap turns touch on/off, auto-off, SOS and Morse off, which means they
        // start on, while screen-light-only starts off.
        assertFalse(tap(a, R.id.row_five) || p.isTouchScreenOnOff());
        assertFalse(tap(a, R.id.first_row) || p.isAutoOffWhenNotInForeground());
        assertTrue(tap(a, R.id.row_three) && p.isScreenLightOnly());
        assertFalse(tap(a, R.id.fifth_row) || p.isDisplaySos());
        assertFalse(tap(a, R.id.fourth_row) || p.isDisplayMorse());
    }

    @Test
    public void onAtStartAndTouchOnOffAreNeverBothOff() {
        ActivityMainSettings a = open();
        FlashlightPreferences p = FlashlightPreferences.getInstance();
        assertFalse(tap(a, R.id.second_row) || p.isOnByDefaults());
        // touch on/off off turns "on at start" back on, and the other way round
        assertFalse(tap(a, R.id.row_five) || p.isTouchScreenOnOff());
        // Both the stored value and the redrawn switch are checked, so flipping one row must also
        // refresh the other row's switch.
        assertTrue(p.isOnByDefaults() && on(a, R.id.second_row));
        assertFalse(tap(a, R.id.second_row) || p.isOnByDefaults());
        assertTrue(p.isTouchScreenOnOff() && on(a, R.id.row_five));
    }

    @Test
    public void leavingAutoOffStaysOnWhenTheNotificationPermissionIsRefused() {
        // Denied up front, so the auto-off tap has to ask for POST_NOTIFICATIONS.
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        ActivityMainSettings a = open();
        // The switch still reads true right after the tap: auto-off doesn't change while the
        // request is pending.
        assertTrue(tap(a, R.id.first_row));
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, ask.requestedPermissions);
        // The answer is delivered by hand, and the same request code and permissions are reused
        // for the second answer below.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(FlashlightPreferences.getInstance().isAutoOffWhenNotInForeground() && on(a, R.id.first_row));
        // asked again and granted: auto-off goes off
        assertTrue(tap(a, R.id.first_row));
        // Granted in the shadow before the result arrives, so the app's permission state matches
        // the granted answer.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(FlashlightPreferences.getInstance().isAutoOffWhenNotInForeground() || on(a, R.id.first_row));
    }

    @Test
    public void brightnessSliderStoresAndDimsTheThemeTiles() {
        ActivityMainSettings a = open();
        ((Slider) a.findViewById(R.id.brightness_slider)).setValue(30f);
        idle();
        // No custom images are stored, so tile 1 is the first built-in, theme/flash_light9, and
        // its check mark takes the dimmed alpha.
        assertEquals(30, FlashlightPreferences.getInstance().getBrightness());
        assertEquals(0.7f, tile(a, 1).findViewById(R.id.theme_check).getAlpha(), 0.001f);
        // without a camera reporting strength levels the strength row is hidden
        assertEquals(View.GONE, a.findViewById(R.id.row_four).getVisibility());
    }

    @Test
    public void strengthSliderStoresAndBroadcastsTheLevel() {
        // A camera with 10 levels makes the strength row visible and gives the slider its maximum
        // of 10.
        Fresh.flash(10);
        List<Intent> sent = new ArrayList<>();
        // Registered before the screen opens. LocalBroadcastManager delivers through the main
        // looper, so it is the idle after setValue that fills sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.obvania.flashlight.ActivityBase.action.UPDATE_STRENGTH_LEVEL"));
        Slider slider = open().findViewById(R.id.volume_slider);
        // nothing stored yet: the slider starts at the maximum
        assertEquals(10f, slider.getValue(), 0f);
        slider.setValue(4f);
        idle();
        assertEquals(4, FlashlightPreferences.getInstance().getStrengthLevel());
        // Exactly one broadcast arrives: opening the screen with the slider at its maximum sent
        // none.
        assertEquals(1, sent.size());
    }

    @Test
    public void tappedThemeBecomesTheBackground() {
        ActivityMainSettings a = open();
        // With no custom images, the list is "+", flash_light9, then the bare theme/flash_light,
        // so position 2 is the last of these.
        tile(a, 2).performClick();
        idle();
        assertEquals("theme/flash_light", FlashlightPreferences.getInstance().getBkInfo().bkId);
        // The second idle lets the list rebind so the tapped tile shows theme_selected in its
        // thumbnail.
        idle();
        ImageView mark = tile(a, 2).findViewById(R.id.theme_thumbnail);
        assertEquals(R.drawable.theme_selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRowBoundAgainWhileItsImageLoadsDropsThatLoad() {
        // One custom id puts a custom tile at position 1, whose image loads in the background
        // behind a spinner. loadThemes makes the repository read the new set before the screen
        // opens.
        FlashlightPreferences.getInstance().setCustomImages(new ArrayList<>(Arrays.asList("-10001")));
        ThemeRepository.getInstance().loadThemes();
        // The controller is kept so the activity can be torn down at the end.
        ActivityController<ActivityMainSettings> settings = Robolectric.buildActivity(ActivityMainSettings.class).setup();
        idle();
        RecyclerView list = settings.get().findViewById(R.id.recycler_view);
        ThemeAdapter adapter = (ThemeAdapter) list.getAdapter();
        ProgressItemHolder row = (ProgressItemHolder) list.findViewHolderForAdapterPosition(1);
        // Binding position 1 by hand starts that tile's image load and shows progressView.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.progressView.getVisibility());
        // recycled as the "+" row before the custom image arrives: its spinner goes with its load
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.progressView.getVisibility());
        // Tears the activity down so nothing it started outlives the test.
        settings.pause().stop().destroy();
    }

    @Test
    public void themeListIsPlaceholderThenCustomNewestFirstThenBuiltIns() {
        FlashlightPreferences.getInstance().setCustomImages(new ArrayList<>(Arrays.asList("-10002", "-10001")));
        ThemeRepository.getInstance().loadThemes();
        StringBuilder ids = new StringBuilder();
        // The "theme/flash_light" prefix is cut from each id, so the built-in with the bare prefix
        // shows as an empty field between 9 and 6. Custom ids keep the set's order, newest first.
        for (Theme t : ThemeRepository.getInstance().getThemes(app)) ids.append(t.bkId.replace("theme/flash_light", "")).append(' ');
        assertEquals("-9999 -10002 -10001 9  6 2 3 4 5 8 7 ", ids.toString());
    }

    @Test
    public void nightModeChoiceIsStoredAndApplied() {
        ActivityMainSettings a = open();
        // section_two opens the night mode chooser dialog.
        a.findViewById(R.id.section_two).performClick();
        AlertDialog chooser = dialog(a, "theme chooser");
        assertEquals(0, chooser.getListView().getCheckedItemPosition());
        // Item 2 stores and applies MODE_NIGHT_YES, which the row then labels "Dark".
        chooser.getListView().performItemClick(null, 2, 2);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppPreferences.getInstance().getAppTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Choosing finishes this activity, so the label is read from a newly opened one.
        assertTrue(a.isFinishing());
        // the row names the stored mode next time
        TextView label = open().findViewById(R.id.section_two).findViewById(R.id.subtitle);
        assertEquals("Dark", label.getText().toString());
    }

    @Test
    public void linkRowsStartTheirIntents() {
        ActivityMainSettings a = open();
        // sixth_row sends a feedback mail.
        a.findViewById(R.id.sixth_row).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto:", mail.getAction() + " " + mail.getDataString());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body must carry the app version and six settings flags, all true with fresh
        // preferences. The text doubles as the assert message, so a failure shows the whole body.
        assertTrue(text, text.contains("Version: 3.1(14)/") && text.contains("Settings: true/true/true/true/true/true\n"));
        a.findViewById(R.id.row_two).performClick();
        // The store and privacy links start through the application context, so they are read from
        // the application's shadow, not the activity's.
        Intent store = shadowOf(app).getNextStartedActivity();
        // The store intent is pinned to the Play Store package with a market: link to this app's
        // package.
        assertEquals("com.android.vending market://details?id=" + app.getPackageName(), store.getPackage() + " " + store.getDataString());
        a.findViewById(R.id.row_one).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https", privacy.getAction() + " " + privacy.getData().getScheme());
        a.findViewById(R.id.section_three).performClick();
        assertEquals(ActivityReleaseNote.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
