/*
 * Robolectric tests that drive ActivityMainSettings to add a colour or photo background and to
 * delete custom ones, then check FlashlightPreferences and the image files at
 * AppUtils.getBackgroundPath. Native graphics mode makes bitmaps decode with real pixels and
 * sizes. The tests reuse open, idle, dialog and tile from SettingsTest and reset the singletons
 * with Fresh.install before each test. In the theme list, position 0 is the "+" tile and custom
 * tiles follow it, newest first.
 */
package com.obvania.flashlight.ui;

import static com.obvania.flashlight.ui.SettingsTest.dialog;
import static com.obvania.flashlight.ui.SettingsTest.idle;
import static com.obvania.flashlight.ui.SettingsTest.open;
import static com.obvania.flashlight.ui.SettingsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import app.settings.FlashlightPreferences;
import app.util2.AppUtils;
import com.obvania.flashlight.Fresh;
import com.obvania.flashlight.R;
import com.yalantis.ucrop.UCrop;
import theme.Theme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Custom backgrounds from the settings screen: a picked colour, a cropped photo, deleting one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomBackgroundTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private FlashlightPreferences prefs;

    @Before
    public void freshSettings() throws Exception {
        // Fresh.install runs before the preferences singleton is fetched, so prefs is the instance
        // made for this test.
        Fresh.install();
        prefs = FlashlightPreferences.getInstance();
    }

    /** Taps the "+" tile and picks "Photo" (0) or "Colour" (1). */
    private static void add(ActivityMainSettings a, int source) {
        tile(a, 0).performClick();
        // performItemClick(null, position, id) selects the entry as a tap would, and idle lets the
        // result the dialog posts run.
        dialog(a, "image source dlg").getListView().performItemClick(null, source, source);
        idle();
    }

    /** Taps a custom tile's delete cover and confirms. */
    private static void delete(ActivityMainSettings a, int position) {
        // The delete cover is the theme_action view inside the tile, and the positive button of
        // its dialog confirms.
        tile(a, position).findViewById(R.id.theme_action).performClick();
        dialog(a, "remove user image dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pickedColourBecomesSelectedCustomThemeWithItsFile() {
        ActivityMainSettings a = open();
        add(a, 1);
        // The colour picker is a fragment tagged with dialog id 1000, the same id that
        // onColorSelected is then called with.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("ColorPickerDialog 1000"));
        // Calls the picker's callback directly instead of tapping inside the picker.
        a.onColorSelected(1000, Color.RED);
        Theme theme = prefs.getBkInfo();
        assertTrue(theme.isUserCustom);
        assertEquals(Arrays.asList(theme.bkId), prefs.getBkImageSet());
        Bitmap image = BitmapFactory.decodeFile(AppUtils.getBackgroundPath(theme.bkId));
        assertEquals(5, image.getWidth());
        // The centre pixel is checked against a margin (red over 240, green under 16) rather than
        // for an exact colour.
        assertTrue(Color.red(image.getPixel(2, 2)) > 240 && Color.green(image.getPixel(2, 2)) < 16);
        // Lets the list refresh so the new custom tile sits at position 1, right after "+".
        idle();
        assertEquals(theme.bkId, ((Theme) tile(a, 1).getTag()).bkId);
    }

    @Test
    public void pickedPhotoIsCroppedSquareAndSelected() throws Exception {
        // A 300x200 PNG in the cache dir serves as the picked photo.
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityMainSettings a = open();
        add(a, 0);
        ShadowActivity screen = shadowOf(a);
        // The picker started for result is answered with the file's Uri, as if the user had chosen
        // it.
        Intent picker = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // That answer makes the screen start the crop activity with UCrop.REQUEST_CROP.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(ActivityUCrop.class.getName(), crop.intent.getComponent().getClassName());
        // ActivityUCrop is actually run with the crop intent, and its result code and intent are
        // handed back to the settings screen.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(ActivityUCrop.class, crop.intent).setup().get());
        screen.receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());

        Theme theme = prefs.getBkInfo();
        assertEquals(Arrays.asList(theme.bkId), prefs.getBkImageSet());
        Bitmap image = BitmapFactory.decodeFile(AppUtils.getBackgroundPath(theme.bkId));
        // A 300x200 photo crops to a square on its shorter side, which is 200x200.
        assertEquals("200x200", image.getWidth() + "x" + image.getHeight());
    }

    @Test
    public void deletingCustomThemeRemovesFileAndEntryAndFallsBackWhenCurrent() {
        ActivityMainSettings a = open();
        // Two picks add two custom themes. The later one, blue, is current and first in the set,
        // so tile 1 is blue and tile 2 is red, the older one.
        a.onColorSelected(1000, Color.RED);
        a.onColorSelected(1000, Color.BLUE);
        String older = prefs.getBkImageSet().get(1);
        String current = prefs.getBkInfo().bkId;
        idle();
        // the older one is not current: the selection stays
        delete(a, 2);
        assertFalse(new File(AppUtils.getBackgroundPath(older)).exists());
        assertEquals(Arrays.asList(current), prefs.getBkImageSet());
        assertEquals(current, prefs.getBkInfo().bkId);
        // Deleting the current theme empties the set and falls back to theme/flash_light9, the
        // first built-in in the list.
        delete(a, 1);
        assertFalse(new File(AppUtils.getBackgroundPath(current)).exists());
        assertTrue(prefs.getBkImageSet().isEmpty());
        assertEquals("theme/flash_light9", prefs.getBkInfo().bkId);
    }
}
