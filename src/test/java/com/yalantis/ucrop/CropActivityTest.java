package com.yalantis.ucrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.obvania.flashlight.ui.ActivityUCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The photo crop as the settings start it: ActivityUCrop from UCrop's Intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final File dst = new File(ctx.getCacheDir(), "bk_out");

    /** A w x h PNG: red left quarter, blue right quarter, green between. */
    private Uri image(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.GREEN);
        Paint p = new Paint();
        p.setColor(Color.RED);
        c.drawRect(0, 0, w / 4f, h, p);
        p.setColor(Color.BLUE);
        c.drawRect(w * 3 / 4f, 0, w, h, p);
        File f = new File(ctx.getCacheDir(), "src.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private ShadowActivity crop(UCrop uCrop) {
        Intent intent = uCrop.getIntent(ctx).setClass(ctx, ActivityUCrop.class);
        return shadowOf(Robolectric.buildActivity(ActivityUCrop.class, intent).setup().get());
    }

    @Test
    public void photoComesBackSquareNoLargerThanMaxSize() throws Exception {
        UCrop.Options options = new UCrop.Options();
        options.setMaxBitmapSize(400);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(80);
        ShadowActivity a = crop(UCrop.of(image(400, 300), Uri.fromFile(dst)).withOptions(options)
                .withAspectRatio(1, 1).withMaxResultSize(100, 100));
        assertEquals(Activity.RESULT_OK, a.getResultCode());
        assertEquals(Uri.fromFile(dst), a.getResultIntent().getData());
        Bitmap out = BitmapFactory.decodeFile(dst.getPath());
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());

        // the decode is sampled down to the maximum bitmap size: 400x300 / 2 gives a 150 square
        options.setMaxBitmapSize(250);
        crop(UCrop.of(image(400, 300), Uri.fromFile(dst)).withOptions(options)
                .withAspectRatio(1, 1).withMaxResultSize(1000, 1000));
        assertEquals(150, BitmapFactory.decodeFile(dst.getPath()).getWidth());
    }

    @Test
    public void wideImageIsCutFromItsMiddleToTheRatio() throws Exception {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        crop(UCrop.of(image(400, 100), Uri.fromFile(dst)).withOptions(options).withAspectRatio(2, 1));
        Bitmap out = BitmapFactory.decodeFile(dst.getPath());
        assertEquals(200, out.getWidth());
        assertEquals(100, out.getHeight());
        assertEquals(Color.GREEN, out.getPixel(0, 50));
        assertEquals(Color.GREEN, out.getPixel(199, 50));
    }

    @Test
    public void unreadableSourceIsNotOk() {
        ShadowActivity a = crop(UCrop.of(Uri.fromFile(new File(ctx.getCacheDir(), "none.png")), Uri.fromFile(dst))
                .withAspectRatio(1, 1).withMaxResultSize(100, 100));
        assertEquals(Activity.RESULT_CANCELED, a.getResultCode());
        assertFalse(dst.exists());
    }
}
