/*
 * Walks the app from its launch intent to the page it settles on, with Robolectric in place of a
 * device, and reports through standard output rather than assertions. Native graphics mode makes
 * root.draw paint real pixels for the screenshot, and the qualifiers fix a 360 by 640 dp screen at
 * xhdpi. The activity chain is followed through the shadow's record of started intents, and each
 * activity in it is built and set up like the first.
 */
package com.obvania.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: plays the phone's part. Robolectric creates ApplicationMain from the
 * manifest; this launches the launcher activity, allows the permission it asks for, follows the
 * activity it starts to the main page, prints what the main page shows and saves a screenshot to
 * target/start-main-page.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // the phone: one back camera with a flash
        CameraManager cameras = Fresh.flash(0);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its first
        // layout and any permission request have already happened.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("started " + activity.getClass().getSimpleName());
        ShadowActivity.PermissionsRequest asked = Fresh.allowAsked(activity);
        // Null when nothing was asked for; then nothing is printed.
        if (asked != null) {
            System.out.println("asked for " + String.join(", ", asked.requestedPermissions) + ": allowed");
        }
        // At most three hops. Each hop first runs 6 s of posted work, so navigation delayed up to
        // that long fires, then follows the next started activity, if there is one.
        for (int hop = 0; hop < 3; hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            activity = c.setup().get();
            System.out.println("opened " + activity.getClass().getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Reads the torch state that the shadow CameraManager holds for camera id "0".
        System.out.println("torch " + (shadowOf(cameras).getTorchMode("0") ? "on" : "off"));
        System.out.println("screen of " + activity.getClass().getSimpleName() + ":");
        describe(root, "  ");
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        File out = new File("target/start-main-page.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + out.getPath());
    }

    private static void describe(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views with an id or text are printed, but the children of unprinted groups are
        // still visited, one indent deeper per level.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
                    + (view.isSelected() ? " selected" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
