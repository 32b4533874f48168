/*
 * A small stand-in for the uCrop library's com.yalantis.ucrop.UCrop: the builder that packs the
 * source and output Uris, the crop ratio, the maximum result size and the options into the Intent
 * that starts UCropActivity, whose result comes back under REQUEST_CROP.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {

	public static final int REQUEST_CROP = 69;

	static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
	static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
	static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
	static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
	static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
	static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
	static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";
	static final String EXTRA_MAX_BITMAP_SIZE = "com.yalantis.ucrop.MaxBitmapSize";
	static final String EXTRA_COMPRESSION_FORMAT = "com.yalantis.ucrop.CompressionFormatName";
	static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";

	private final Bundle extras = new Bundle();

	private UCrop(Uri source, Uri destination) {
		extras.putParcelable(EXTRA_INPUT_URI, source);
		extras.putParcelable(EXTRA_OUTPUT_URI, destination);
	}

	public static UCrop of(Uri source, Uri destination) {
		return new UCrop(source, destination);
	}

	/**
	 * The options and withAspectRatio write the same ratio keys, so the later call wins; in uCrop
	 * a withAspectRatio ratio is used over the options' default.
	 */
	public UCrop withOptions(Options options) {
		extras.putAll(options.optionBundle);
		return this;
	}

	public UCrop withAspectRatio(float x, float y) {
		extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
		extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
		return this;
	}

	public UCrop withMaxResultSize(int width, int height) {
		extras.putInt(EXTRA_MAX_SIZE_X, width);
		extras.putInt(EXTRA_MAX_SIZE_Y, height);
		return this;
	}

	public Intent getIntent(Context context) {
		Intent intent = new Intent(context, UCropActivity.class);
		intent.putExtras(extras);
		return intent;
	}

	/** Crop settings; the colour and frame settings only style the crop screen. */
	public static class Options {

		final Bundle optionBundle = new Bundle();

		public void setMaxBitmapSize(int maxBitmapSize) {
			optionBundle.putInt(EXTRA_MAX_BITMAP_SIZE, maxBitmapSize);
		}

		public void setCompressionFormat(Bitmap.CompressFormat format) {
			optionBundle.putString(EXTRA_COMPRESSION_FORMAT, format.name());
		}

		public void setCompressionQuality(int quality) {
			optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
		}

		/** The ratio chosen by default is the crop ratio unless withAspectRatio sets one. */
		public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
			// Stores only the chosen ratio, not the list; uCrop keeps the whole list for the user
			// to pick from.
			optionBundle.putFloat(EXTRA_ASPECT_RATIO_X, aspectRatios[selectedByDefault].getAspectRatioX());
			optionBundle.putFloat(EXTRA_ASPECT_RATIO_Y, aspectRatios[selectedByDefault].getAspectRatioY());
		}

		/**
		 * This and the setters below are stored but unused, since the stub activity shows no crop
		 * screen that they could style or control.
		 */
		public void setFreeStyleCropEnabled(boolean enabled) {
			optionBundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", enabled);
		}

		public void setShowCropFrame(boolean show) {
			optionBundle.putBoolean("com.yalantis.ucrop.ShowCropFrame", show);
		}

		public void setStatusBarColor(int color) {
			optionBundle.putInt("com.yalantis.ucrop.StatusBarColor", color);
		}

		public void setToolbarColor(int color) {
			optionBundle.putInt("com.yalantis.ucrop.ToolbarColor", color);
		}

		public void setToolbarWidgetColor(int color) {
			optionBundle.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", color);
		}

		public void setActiveControlsWidgetColor(int color) {
			optionBundle.putInt("com.yalantis.ucrop.UcropColorControlsWidgetActive", color);
		}

		public void setLogoColor(int color) {
			optionBundle.putInt("com.yalantis.ucrop.UcropLogoColor", color);
		}
	}
}
