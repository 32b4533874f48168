/*
 * A small stand-in for the uCrop library's com.yalantis.ucrop.UCropActivity. It shows no crop UI:
 * when started with UCrop.getIntent's Intent it decodes the source Uri (sampled down to the
 * options' maximum bitmap size), centre-crops it to the requested ratio, scales it down to the
 * maximum result size, writes it to the output Uri in the requested format and quality, and
 * finishes with RESULT_OK and the output Uri as the result's data, or RESULT_CANCELED and the error.
 */
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		try {
			if (extras == null) throw new IOException("no crop extras");
			Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
			crop(extras.getParcelable(UCrop.EXTRA_INPUT_URI), output, extras);
			// uCrop returns the output Uri as the EXTRA_OUTPUT_URI extra, not as the Intent's
			// data.
			setResult(RESULT_OK, new Intent().setData(output));
		} catch (IOException | RuntimeException e) {
			// uCrop reports a failure with its RESULT_ERROR code and this extra; there
			// RESULT_CANCELED means the user backed out.
			setResult(RESULT_CANCELED, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
		}
		finish();
	}

	private void crop(Uri input, Uri output, Bundle extras) throws IOException {
		if (input == null || output == null) throw new IOException("input or output Uri missing");

		BitmapFactory.Options decode = new BitmapFactory.Options();
		decode.inJustDecodeBounds = true;
		decodeStream(input, decode);
		if (decode.outWidth <= 0 || decode.outHeight <= 0) throw new IOException("cannot decode " + input);
		// With no maximum set, this stub decodes at full size; uCrop derives a limit from the
		// device instead.
		int maxBitmapSize = extras.getInt(UCrop.EXTRA_MAX_BITMAP_SIZE, 0);
		decode.inSampleSize = 1;
		while (maxBitmapSize > 0 && Math.max(decode.outWidth, decode.outHeight) / decode.inSampleSize > maxBitmapSize) {
			decode.inSampleSize *= 2;
		}
		decode.inJustDecodeBounds = false;
		Bitmap source = decodeStream(input, decode);
		if (source == null) throw new IOException("cannot decode " + input);

		// Centre crop to x:y; 0:0 (or none given) keeps the whole image.
		int width = source.getWidth(), height = source.getHeight();
		float ratioX = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0);
		float ratioY = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
		if (ratioX > 0 && ratioY > 0) {
			if (width * ratioY > height * ratioX) {
				width = Math.max(1, Math.round(height * ratioX / ratioY));
			} else {
				height = Math.max(1, Math.round(width * ratioY / ratioX));
			}
		}
		Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);

		int maxX = extras.getInt(UCrop.EXTRA_MAX_SIZE_X, 0), maxY = extras.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0);
		if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
			float scale = Math.min((float) maxX / width, (float) maxY / height);
			result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
		}

		String format = extras.getString(UCrop.EXTRA_COMPRESSION_FORMAT, Bitmap.CompressFormat.JPEG.name());
		int quality = extras.getInt(UCrop.EXTRA_COMPRESSION_QUALITY, 90);
		try (OutputStream out = getContentResolver().openOutputStream(output)) {
			if (out == null || !result.compress(Bitmap.CompressFormat.valueOf(format), quality, out)) {
				throw new IOException("cannot write " + output);
			}
		}
	}

	private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) throws IOException {
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			if (in == null) throw new IOException("cannot open " + uri);
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
}
