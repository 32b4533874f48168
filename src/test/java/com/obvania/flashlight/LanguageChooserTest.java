/*
 * The tests open the settings activity, bind its layout, tap the language row to get the "language
 * chooser dlg" fragment, and click list positions. Outcomes are read from AppCompatDelegate's
 * application locales, from whether the activity finishes, and from the row's summary after the
 * screen is reopened. Play paths hand the app a manager through the PlayFactory shadow; that
 * manager must be set before openSettings and is cleared after each test.
 */
package com.obvania.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.testing.FakeSplitInstallManager;
import com.google.android.play.core.splitinstall.testing.FakeSplitInstallManagerFactory;
import com.obvania.flashlight.ui.ActivityMainSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Locale;

import app.tracking.LocaleUtils;

import binding.SettingsBinding;
import widget.DialogBuilder;

/**
 * The language chooser of the settings screen: the row's label, the chooser's checked entry, applying a
 * pick through AppCompat's app locales, and the Play split-language path over Play's fake manager.
 */
@RunWith(RobolectricTestRunner.class)
// Only the factory is instrumented: Robolectric's bytecode rewriter fails on other classes of its package.
@Config(shadows = LanguageChooserTest.PlayFactory.class,
        instrumentedPackages = "com.google.android.play.core.splitinstall.SplitInstallManagerFactory")
public class LanguageChooserTest {
    /**
     * These are list positions in the chooser; position 0 is the entry that follows the system.
     */
    private static final int ENGLISH = 1, GERMAN = 7;

    private final Context ctx = RuntimeEnvironment.getApplication();
    private ActivityMainSettings activity;
    private SettingsBinding binding;

    @Before
    public void setUp() throws Exception {
        Fresh.install();
    }

    /** The host's part: Play hands the app the manager that a test gives here. */
    @Implements(SplitInstallManagerFactory.class)
    public static class PlayFactory {
        /**
         * Static because the shadowed create is static. create returns null unless a test has set
         * this field.
         */
        static SplitInstallManager manager;

        @Implementation
        public static SplitInstallManager create(Context context) {
            return manager;
        }
    }

    @After
    public void tearDown() {
        // Cleared so that a later test never receives a previous test's fake.
        PlayFactory.manager = null;
    }

    private void openSettings() {
        activity = Robolectric.buildActivity(ActivityMainSettings.class).setup().get();
        // The content frame's first child is the inflated settings layout, which SettingsBinding
        // needs as its root.
        binding = SettingsBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Taps the language row and answers the chooser's list. */
    private ListView openChooser() {
        // Idling after the click lets the dialog fragment's transaction commit, so
        // findFragmentByTag can see it.
        binding.sectionHeader.getRoot().performClick();
        idle();
        DialogBuilder chooser = (DialogBuilder) activity.getSupportFragmentManager().findFragmentByTag("language chooser dlg");
        return ((AlertDialog) chooser.getDialog()).getListView();
    }

    private void pick(int index) {
        // Every pick reopens the chooser first, so each pick works on a fresh dialog.
        shadowOf(openChooser()).performItemClick(index);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Play installs split languages only for an app it installed. */
    private FakeSplitInstallManager playInstalledWithFakeManager() {
        // Names the Play Store package as both installer and initiating installer of this app. The
        // fake then keeps its split files under files/splits; mkdirs does nothing if the directory
        // already exists.
        shadowOf(ctx.getPackageManager()).setInstallSourceInfo(ctx.getPackageName(), "com.android.vending", "com.android.vending");
        File splits = new File(ctx.getFilesDir(), "splits");
        splits.mkdirs();
        return FakeSplitInstallManagerFactory.createNewInstance(ctx, splits);
    }

    @Test
    public void chooserChecksCurrentLanguageAndPickIsAppliedAndShown() {
        openSettings();
        assertEquals("English", binding.sectionHeader.summary.getText().toString());
        ListView list = openChooser();
        assertEquals(ENGLISH, list.getCheckedItemPosition());

        // Picking German applies "de" and finishes the screen. openSettings is needed again to
        // read back the summary and the checked entry.
        shadowOf(list).performItemClick(GERMAN);
        idle();
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertTrue(activity.isFinishing());

        openSettings();
        assertEquals("Deutsch", binding.sectionHeader.summary.getText().toString());
        assertEquals(GERMAN, openChooser().getCheckedItemPosition());

        // The first entry follows the system again: no app locale, checked first, labelled as such.
        pick(0);
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty());
        openSettings();
        assertEquals(ctx.getString(R.string.follow_system), binding.sectionHeader.summary.getText().toString());
        assertEquals(0, openChooser().getCheckedItemPosition());
    }

    @Test
    public void aLocaleAppliedToAContextComesInANewOneAndLeavesTheGivenOneAsItWas() {
        // updateLocale returns a separate Context carrying German, while the application context
        // keeps its English locale.
        Context german = LocaleUtils.updateLocale(ctx, Locale.GERMAN);
        assertEquals(Locale.GERMAN, german.getResources().getConfiguration().getLocales().get(0));
        assertEquals("en", ctx.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void playInstalledAppInstallsTheLanguageSplitBeforeApplyingIt() throws Exception {
        FakeSplitInstallManager fake = playInstalledWithFakeManager();
        PlayFactory.manager = fake;
        // With the fake's session failing on the network, the pick applies no locale and leaves
        // the screen open. The same activity can therefore pick again below.
        fake.setShouldNetworkError(true);
        openSettings();
        pick(GERMAN);
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty());
        assertFalse(activity.isFinishing());

        fake.setShouldNetworkError(false);
        pick(GERMAN);
        // Play's fake installs on its own threads and on the main looper's clock
        for (int i = 0; i < 250 && AppCompatDelegate.getApplicationLocales().isEmpty(); i++) {
            SystemClock.sleep(20);
            Thread.sleep(20);
            idle();
        }
        assertTrue(fake.getInstalledLanguages().contains("de"));
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedInstallRequestShowsNoNetworkDialogOnlyWhenOffline() {
        FakeSplitInstallManager fake = playInstalledWithFakeManager();
        // Play's fake reports a network error in the session; the request itself failing is the other way.
        PlayFactory.manager = (SplitInstallManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SplitInstallManager.class}, (proxy, method, args) -> method.getName().equals("startInstall")
                        ? Tasks.forException(new SplitInstallException(-6)) : method.invoke(fake, args));
        openSettings();
        pick(GERMAN);
        // While a network is available, the failed request shows no dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("no network dialog"));

        // Removing every network from the shadow ConnectivityManager makes the device look
        // offline. The same failure then shows "no network dialog", and still no locale is
        // applied.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        pick(GERMAN);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("no network dialog"));
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty());
    }
}
