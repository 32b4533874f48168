/*
 * Settings screen that loads FlashlightPreferences into a horizontal list of background tiles, a
 * brightness slider, an optional flash-strength slider and a set of switch rows, and writes each
 * change straight back to those preferences. A custom background comes either from a picked and
 * cropped photo or from a chosen colour drawn into a small JPEG. Both paths put the new file name
 * at the front of the stored image list, reload ThemeRepository and select the new theme in the
 * adapter. Permission requests are tracked by pending flags and the shared requiredPermissions
 * array, and onRequestPermissionsResult resumes whichever action set its flag. Theme and language
 * choices are saved and then close the screen, and a missing language pack is first installed
 * through a split-install session.
 */
package com.obvania.flashlight.ui;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfigList;
import badges.BadgeHelper;
import binding.SettingsBinding;
import com.google.android.material.color.MaterialColors;
import app.util.AutoStartSettings;
import app.util.DisplayUtils;
import app.ui.FlashStrengthSliderListener;
import app.ui.BrightnessSliderListener;
import app.settings.AppPreferences;
import app.settings.FlashlightPreferences;
import settings.VersionInfo;
import split.InstallRequest;
import split.InstallState;
import split.InstallerFactory;
import split.LanguageInstaller;
import app.tracking.LocaleUtils;
import app.tracking.PermissionRequester;
import support.ThemeSupport;
import theme.Theme;
import theme.ThemeRepository;
import app.util2.AppUtils;
import app.util2.DebugLog;
import widget.DialogBuilder;
import widget.SpacingItemDecoration;

import com.google.android.material.slider.Slider;
import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.obvania.flashlight.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also receives colour picker callbacks, so onColorSelected must check the dialog id it gets
 * against the id given in pickColor.
 */
public class ActivityMainSettings extends BaseActivity implements ColorPickerDialogListener {

	private final static String TAG = ActivityMainSettings.class.getSimpleName();

	/**
	 * Starting colour of the colour picker dialog before the user picks one.
	 */
	private static final int accentColor = Color.parseColor("#00bcd4");

	/**
	 * View binding inflated in onCreate; every view access in this class goes through it, so no
	 * method that touches views may run before onCreate.
	 */
	private SettingsBinding binding;
	/**
	 * Registered only on Android 13 and later, so it stays null on older releases and must only be
	 * launched behind the same version check.
	 */
	private ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher;
	/**
	 * Set when a gallery pick stopped to ask for permission, so the permission result can resume
	 * the pick.
	 */
	private boolean pendingImagePermission = false;
	/**
	 * Same role as pendingImagePermission, but for the colour picker path.
	 */
	private boolean pendingColorPermission = false;
	/**
	 * Set when turning auto-off off had to ask for the notification permission; the permission
	 * result reads it to decide whether to flip the switch.
	 */
	private boolean pendingNotificationPermission = false;
	/**
	 * Id of the running language install session, set from the startInstall success callback and
	 * reset to -1 once the session installs, fails or is cancelled; updates from any other session
	 * are ignored.
	 */
	private int sessionId;
	/**
	 * File name reserved for a photo while it is being cropped; the crop result adds this name to
	 * the image list, so it must be set before the crop activity starts.
	 */
	private String pendingImageName = "";
	private ThemeAdapter adapter;
	/**
	 * Permission group asked for by the last colour or image pick, checked again in
	 * onRequestPermissionsResult to see whether it was granted.
	 */
	private String[] requiredPermissions = null;
	/**
	 * Created only when a language is chosen and split languages are supported; install updates
	 * that arrive while it is null are dropped.
	 */
	private LanguageInstaller languageInstaller;
	/**
	 * Becomes true after the first horizontal scroll of the tile list, which lets the next idle
	 * state hide binding.imageView.
	 */
	private boolean hasScrolled;
	/**
	 * Read from the launch intent; false makes getAdUnit return null.
	 */
	private boolean adsEnabled = true;
	private LinearLayoutManager layoutManager;

	/**
	 * Removes itself on the first global layout pass of the tile list, so it runs at most once per
	 * registration.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			binding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

	};

	/**
	 * Opens this screen for a result under the caller's request code and passes the ads flag as an
	 * intent extra; a null activity is ignored.
	 */
	public static void start(Activity activity, int requestCode, boolean adsEnabled) {
		if (activity == null) return;

		Intent intent = new Intent(activity, ActivityMainSettings.class);
		intent.putExtra("adsEnabled", adsEnabled);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		Intent intent = getIntent();
		if (intent != null) {
			// The extra defaults to true, so an intent without it still shows ads.
			adsEnabled = intent.getBooleanExtra("adsEnabled", true);
		}

		binding = SettingsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayShowHomeEnabled(true);
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}

		setTitle(R.string.settings);
		// Must run here in onCreate, because activity result launchers have to be registered
		// before the activity reaches the started state.
		registerImagePicker();
		setUpViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * On releases before Android 13 no launcher is registered and pickImageFromGallery uses the
	 * legacy pick intent instead.
	 */
	private void registerImagePicker() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;

		imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> onImagePicked(uri));
	}

	/**
	 * Binds every settings row to its current preference value and wires its click handler. The
	 * order matters in a few places: the adapter must exist before the slider listeners, which
	 * change its transparency, and binding must be set, which onCreate guarantees.
	 */
	private void setUpViews() {
		final FlashlightPreferences prefs = FlashlightPreferences.getInstance();
		final int brightness = prefs.getBrightness();
		final Theme selected = prefs.getBkInfo();

		// The adapter gets the stored brightness and the selected theme, so the tiles draw with
		// the current transparency and selection from the first layout.
		adapter = new ThemeAdapter(this, brightness, selected);
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

		binding.recyclerView.setVisibility(View.VISIBLE);
		binding.recyclerView.setAdapter(adapter);
		binding.recyclerView.setHasFixedSize(true);
		binding.recyclerView.setLayoutManager(layoutManager);

		final int spacingCustom = getResources().getDimensionPixelSize(R.dimen.theme_tile_spacing);
		binding.recyclerView.addItemDecoration(new SpacingItemDecoration(spacingCustom));
		binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
				super.onScrollStateChanged(rv, newState);

				// State 0 is the idle state. Once the user has scrolled sideways, the first idle
				// state hides the image over the list and clears its animation; scrolls made in
				// code with dx of 0 do not count.
				if (newState == 0 && hasScrolled) {
					binding.imageView.setVisibility(View.GONE);
					binding.imageView.setAnimation(null);
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);

				if (dx != 0) {
					hasScrolled = true;
				}
			}

		});

		binding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

		adapter.setListener(new ThemeAdapter.ItemListener() {

			@Override
			public void onItemClick(View view, int position, Theme theme) {
				// Tapping the tile that is already selected does nothing.
				if (theme.matches(FlashlightPreferences.getInstance().getBkInfo())) return;

				// The tile whose bkId is the string "-9999" does not select a theme; it opens the
				// dialog for adding a new background.
				if (String.valueOf(-9999).equalsIgnoreCase(theme.bkId)) {
					showImageSourceDialog();
				} else {
					runOnMainThread(() -> selectTheme(theme));
				}
			}

			@Override
			public void onCoverClick(Theme theme) {
				// The confirmation cannot be dismissed by tapping outside; only Yes deletes the
				// image, and No runs an empty handler.
				final DialogBuilder dialog = new DialogBuilder();
				dialog.setCancelable(false);
				dialog.setNegativeButton(android.R.string.no, () -> noop());
				dialog.setPositiveButton(android.R.string.yes, () -> deleteTheme(theme));
				dialog.setTitle(R.string.delete_background);
				dialog.setMessage(R.string.delete_background_message);
				dialog.show(getSupportFragmentManager(), "remove user image dialog");
			}

			// Saves the theme first and then updates the adapter's selection and redraws it, so
			// the tiles match the stored choice.
			private void selectTheme(Theme theme) {
				FlashlightPreferences.getInstance().setBkInfo(theme);
				adapter.setSelected(theme);
				adapter.notifyDataSetChanged();
			}

			private static void noop() {

			}

			private void deleteTheme(Theme theme) {
				deleteCustomImage(theme);
			}

		});

		adapter.notifyDataSetChanged();

		int pos = adapter.indexOf(selected);

		// Only scrolls when the selected tile is past index 1, so a selection at position 0 or 1
		// leaves the list at its start.
		if (pos > 1) {
			binding.recyclerView.scrollToPosition(pos);
		}

		// brightness slider
		binding.thirdRow.title.setText(R.string.brightness);
		binding.thirdRow.icon.setImageResource(R.drawable.ic_brightness);

		// Clamps the stored brightness into the slider's 0 to 100 range before setting it, since a
		// slider value outside its range is not accepted; for example 130 becomes 100 and -5
		// becomes 0.
		int sv = brightness;
		if (sv < 0) sv = 0;
		else if (sv > 100) sv = 100;
		binding.brightnessSlider.setValue((float) sv);
		binding.brightnessSlider.addOnChangeListener(new BrightnessSliderListener(this));
		binding.brightnessSlider.setLabelFormatter(value -> formatPercent(value));

		// Flash strength levels can only be read from the camera characteristics on Android 13 and
		// later; older releases hide the row and its slider.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			final CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
			// Falls back to id "0" when the camera list cannot be read; an empty list makes the
			// index throw, and that exception is swallowed too.
			String camId = "0";

			try {
				camId = cameraManager.getCameraIdList()[0];
			} catch (Exception ignored) {
			}

			int pos2 = -1;
			int pos3 = -1;

			// pos3 holds the default strength level and pos2 the maximum, both -1 until read. The
			// maximum is only read when the default is at least 1.
			try {
				CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(camId);

				if (cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_STRENGTH_DEFAULT_LEVEL) != null) {
					pos3 = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_STRENGTH_DEFAULT_LEVEL);
				}

				if (pos3 >= 1) {
					if (cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL) != null) {
						pos2 = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL);
					}
				}
			} catch (Exception ignored) {
			}

			// The slider is shown only when the flash has a default level of at least 1 and a
			// maximum above it, so there are at least two steps to choose from.
			if ((pos3 >= 1) && (pos2 > pos3)) {
				int volume = prefs.getStrengthLevel();
				// A stored level of zero or less, or above the maximum, is replaced by the
				// maximum; with a maximum of 5, a stored 0 or 7 gives 5 while a stored 3 stays 3.
				if ((volume <= 0) || (volume > pos2)) {
					volume = pos2;
				}

				binding.rowFour.title.setText(R.string.flash_strength);
				binding.rowFour.icon.setImageResource(R.drawable.ic_flash_strength);
				binding.volumeSlider.setValueFrom(1);
				binding.volumeSlider.setValueTo(pos2);
				binding.volumeSlider.setValue((float) volume);
				binding.volumeSlider.addOnChangeListener(new FlashStrengthSliderListener(this));
				binding.volumeSlider.setLabelFormatter(value -> formatStrength(value));
			} else {
				binding.rowFour.getRoot().setVisibility(View.GONE);
				binding.volumeSlider.setVisibility(View.GONE);
			}
		} else {
			binding.rowFour.getRoot().setVisibility(View.GONE);
			binding.volumeSlider.setVisibility(View.GONE);
		}

		binding.rowTwo.getRoot().setOnClickListener(view -> onToggleOnByDefaultsClick(view));
		binding.rowTwo.title.setText(R.string.on_by_default);
		binding.rowTwo.icon.setImageResource(R.drawable.ic_on_by_default);
		binding.rowTwo.switchView.setChecked(prefs.isOnByDefaults());

		binding.rowFive.getRoot().setOnClickListener(view -> onToggleTouchScreenOnOffClick(view));
		binding.rowFive.title.setText(R.string.touch_on_off);
		binding.rowFive.icon.setImageResource(R.drawable.ic_touch_on_off);
		binding.rowFive.switchView.setChecked(prefs.isTouchScreenOnOff());

		binding.firstRow.getRoot().setOnClickListener(view -> onToggleAutoOffClick(view));
		binding.firstRow.title.setText(R.string.auto_off);
		binding.firstRow.icon.setImageResource(R.drawable.ic_auto_off);
		binding.firstRow.switchView.setChecked(prefs.isAutoOffWhenNotInForeground());

		// The screen-light-only row is set up and made visible only on devices that report a
		// camera flash; otherwise it keeps whatever visibility the layout gives it.
		if (AppUtils.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			binding.rowThree.getRoot().setVisibility(View.VISIBLE);
			binding.rowThree.getRoot().setOnClickListener(view -> onToggleScreenLightOnlyClick(view));
			binding.rowThree.title.setText(R.string.screen_light_only);
			binding.rowThree.icon.setImageResource(R.drawable.ic_screen_light_only);
			binding.rowThree.switchView.setChecked(prefs.isScreenLightOnly());
		}

		binding.fifthRow.getRoot().setOnClickListener(view -> onToggleDisplaySosClick(view));
		binding.fifthRow.title.setText(R.string.display_sos);
		binding.fifthRow.icon.setImageResource(R.drawable.ic_display_sos);
		binding.fifthRow.switchView.setChecked(prefs.isDisplaySos());

		binding.fourthRow.getRoot().setOnClickListener(view -> onToggleDisplayMorseClick(view));
		binding.fourthRow.title.setText(R.string.display_morse);
		binding.fourthRow.icon.setImageResource(R.drawable.ic_display_morse);
		binding.fourthRow.switchView.setChecked(prefs.isDisplayMorse());

		// theme
		binding.sectionTwo.getRoot().setOnClickListener(view -> onThemeClick(view));
		binding.sectionTwo.title.setText(R.string.theme);
		binding.sectionTwo.icon.setImageResource(R.drawable.ic_theme);
		updateThemeLabel();
		// The badge on the theme row is shown when BadgeHelper allows the "BADGE_SETTINGS" key;
		// this code never hides it again.
		if (BadgeHelper.shouldShow(this, "BADGE_SETTINGS")) {
			binding.sectionTwo.badge.setVisibility(View.VISIBLE);
		}

		// language
		binding.sectionHeader.getRoot().setOnClickListener(view -> onLanguageClick(view));
		binding.sectionHeader.title.setText(R.string.language);
		binding.sectionHeader.icon.setImageResource(R.drawable.ic_language);
		updateLanguageLabel();

		binding.sixthRow.getRoot().setOnClickListener(view -> onFeedbackClick(view));
		binding.sixthRow.title.setText(R.string.feedback);
		binding.sixthRow.icon.setImageResource(R.drawable.ic_feedback);

		binding.rateRow.getRoot().setOnClickListener(view -> onRateClick(view));
		binding.rateRow.title.setText(R.string.rate_this_app);
		binding.rateRow.icon.setImageResource(R.drawable.ic_rate_this_app);

		binding.rowOne.getRoot().setOnClickListener(view -> onPrivacyClick(view));
		binding.rowOne.title.setText(getString(R.string.privacy_policy, "Acme Apps"));
		binding.rowOne.icon.setImageResource(R.drawable.ic_privacy_policy);

		// The privacy row gets its own icon size and padding from dimension resources instead of
		// the sizes shared with the other rows.
		ViewGroup.LayoutParams lp = binding.rowOne.icon.getLayoutParams();
		lp.width = lp.height = getResources().getDimensionPixelSize(R.dimen.privacy_icon_size);
		binding.rowOne.icon.setLayoutParams(lp);
		int paddingVertical = getResources().getDimensionPixelSize(R.dimen.privacy_padding_vertical);
		int paddingStart = getResources().getDimensionPixelSize(R.dimen.privacy_padding_start);
		int paddingEnd = getResources().getDimensionPixelSize(R.dimen.privacy_padding_end);
		binding.rowOne.container.setPadding(paddingStart, paddingVertical, paddingEnd, paddingVertical);

		binding.sectionThree.getRoot().setOnClickListener(view -> onReleaseNotesClick(view));
		binding.sectionThree.icon.setImageResource(R.drawable.ic_release_notes);

		final String strVersion = getString(R.string.release_notes_label);
		binding.sectionThree.title.setText(strVersion);

		// Summary is built from the "v%1$s (%2$s)" pattern; if AppUtils.getVersion returned "3.1",
		// the text would read "v3.1 (14)".
		final String strVersion2 = AppUtils.formatString(this, "v%1$s (%2$s)", AppUtils.getVersion(), 14);
		binding.sectionThree.summary.setText(strVersion2);
	}

	protected void toggleDisplaySos() {
		// Inverts the stored value, shows it on the switch and then saves it; the same pattern is
		// used by the Morse and screen-light-only toggles.
		boolean val = !FlashlightPreferences.getInstance().isDisplaySos();
		binding.fifthRow.switchView.setChecked(val);
		FlashlightPreferences.getInstance().setDisplaySos(val);
	}

	protected void toggleTouchScreenOnOff() {
		// Keeps the rule that "on by default" and "touch on/off" are never both off. Turning touch
		// on/off off first turns "on by default" on if it was off.
		if (!FlashlightPreferences.getInstance().isTouchScreenOnOff()) {
			FlashlightPreferences.getInstance().setTouchScreenOnOff(true);
			binding.rowFive.switchView.setChecked(true);
		} else {
			// at least one of the two options stays enabled
			if (!FlashlightPreferences.getInstance().isOnByDefaults()) {
				FlashlightPreferences.getInstance().setOnByDefaults(true);
				binding.rowTwo.switchView.setChecked(true);
			}

			FlashlightPreferences.getInstance().setTouchScreenOnOff(false);
			binding.rowFive.switchView.setChecked(false);
		}
	}

	/**
	 * The other half of the rule kept in toggleTouchScreenOnOff: turning "on by default" off while
	 * touch on/off is off first turns touch on/off on. For example, with on-by-default true and
	 * touch false, one tap leaves touch true and on-by-default false.
	 */
	protected void toggleOnByDefaults() {
		final boolean enabled = FlashlightPreferences.getInstance().isOnByDefaults();
		final boolean val = !enabled;

		// at least one of the two options stays enabled
		if (enabled && !FlashlightPreferences.getInstance().isTouchScreenOnOff()) {
			FlashlightPreferences.getInstance().setTouchScreenOnOff(true);
			binding.rowFive.switchView.setChecked(true);
		}

		binding.rowTwo.switchView.setChecked(val);
		FlashlightPreferences.getInstance().setOnByDefaults(val);
	}

	/**
	 * Turning auto-off on takes effect at once. Turning it off first checks the notification
	 * permission; if that still needs a request, nothing is changed here and the permission result
	 * finishes the change.
	 */
	protected void toggleAutoOff() {
		final boolean enabled = FlashlightPreferences.getInstance().isAutoOffWhenNotInForeground();
		final boolean val = !enabled;

		if (enabled) {
			final String[] permissions = PermissionRequester.Groups.NOTIFICATION;
			if (PermissionRequester.needsRequest(permissions)) {
				pendingNotificationPermission = true;
				askPermissions(permissions, false);
				return;
			}
		}

		binding.firstRow.switchView.setChecked(val);
		FlashlightPreferences.getInstance().setAutoOffWhenNotInForeground(val);
	}

	protected void toggleDisplayMorse() {
		boolean val = !FlashlightPreferences.getInstance().isDisplayMorse();
		binding.fourthRow.switchView.setChecked(val);
		FlashlightPreferences.getInstance().setDisplayMorse(val);
	}

	protected void toggleScreenLightOnly() {
		boolean val = !FlashlightPreferences.getInstance().isScreenLightOnly();
		binding.rowThree.switchView.setChecked(val);
		FlashlightPreferences.getInstance().setScreenLightSourceOnly(val);
	}

	private static void onNetworkDialogCancel() {
	}

	private void openNetworkSettings() {
		AutoStartSettings.openSettings(this);
	}

	private void showNoNetworkDialog() {
		// Does nothing while a network is available, so callers can use it after any failure
		// without checking first.
		if (AppUtils.isNetworkAvailable(this)) return;

		final DialogBuilder dialog = new DialogBuilder();
		dialog.setCancelable(false);
		dialog.setMessageText(getString(R.string.no_network));
		dialog.setNegativeButton(android.R.string.cancel, () -> onNetworkDialogCancel());
		dialog.setPositiveButton(R.string.network_settings, () -> openNetworkSettings());
		dialog.show(getSupportFragmentManager(), "no network dialog");
	}

	/**
	 * Result of the Android 13 photo picker; a null uri means the user closed the picker without
	 * choosing, and it is only logged.
	 */
	private void onImagePicked(Uri imageUri) {
		if (imageUri == null) {
			DebugLog.error(TAG, "imageUri == null");
			return;
		}

		saveAndCrop(imageUri);
	}

	/**
	 * Truncates the slider value to an int, saves it, and updates the adapter's transparency so
	 * the tile previews change while the slider moves.
	 */
	private void applyBrightness(Slider slider, float value, boolean fromUser) {
		final FlashlightPreferences prefs = FlashlightPreferences.getInstance();
		final int level = (int) value;
		prefs.setBrightness(level);
		adapter.setTransparency(level);
	}

	/**
	 * Static bridge that lets a slider listener holding this activity reach the private
	 * applyBrightness.
	 */
	public static void onBrightnessChanged(ActivityMainSettings settings, Slider slider, float value, boolean fromUser) {
		settings.applyBrightness(slider, value, fromUser);
	}

	/**
	 * Drops the fraction and adds a percent sign; 42.7 becomes "42%".
	 */
	private static String formatPercent(float value) {
		return String.format(Locale.getDefault(), "%s%%", (int) value);
	}

	private void onThemeClick(View view) {
		showThemeChooser();
	}

	private void onLanguageClick(View view) {
		showLanguageChooser();
	}

	private void onFeedbackClick(View view) {
		sendFeedbackEmail();
	}

	private void onRateClick(View view) {
		openStore();
	}

	private void onPrivacyClick(View view) {
		openPrivacyPolicy();
	}

	private void onReleaseNotesClick(View view) {
		openReleaseNotes();
	}

	/**
	 * Saves the level and then tells the main page through ActivityMainPage.sendStrengthUpdate, so
	 * a lit flash can pick up the new strength.
	 */
	private void applyFlashStrength(Slider slider, float value, boolean fromUser) {
		FlashlightPreferences.getInstance().setStrengthLevel((int) value);
		ActivityMainPage.sendStrengthUpdate(ActivityMainSettings.this);
	}

	/**
	 * Static bridge from the strength slider listener to the private applyFlashStrength.
	 */
	public static void onFlashStrengthChanged(ActivityMainSettings settings, Slider slider, float value, boolean fromUser) {
		settings.applyFlashStrength(slider, value, fromUser);
	}

	/**
	 * Shows the level as a whole number; 3.0 becomes "3".
	 */
	private static String formatStrength(float value) {
		return String.format(Locale.getDefault(), "%s", (int) value);
	}

	private void onToggleOnByDefaultsClick(View view) {
		toggleOnByDefaults();
	}

	private void onToggleTouchScreenOnOffClick(View view) {
		toggleTouchScreenOnOff();
	}

	private void onToggleAutoOffClick(View view) {
		toggleAutoOff();
	}

	private void onToggleScreenLightOnlyClick(View view) {
		toggleScreenLightOnly();
	}

	private void onToggleDisplaySosClick(View view) {
		toggleDisplaySos();
	}

	private void onToggleDisplayMorseClick(View view) {
		toggleDisplayMorse();
	}

	private void openPrivacyPolicy() {
		AppUtils.openPrivacyPolicy();
	}

	private void openStore() {
		AppUtils.openStoreListing(AppUtils.getAppContext().getPackageName());
	}

	private void openReleaseNotes() {
		ActivityReleaseNote.launch(this);
	}

	/**
	 * Builds an email body with device details under a bracketed heading, after three blank lines
	 * that leave room for the user's own text above them.
	 */
	private void sendFeedbackEmail() {
		final StringBuilder builder = new StringBuilder();
		final Point point = DisplayUtils.getScreenSize(this, true, true, 1);
		final int width = point.x;
		final int height = point.y;

		builder.append("\n\n\n");
		builder.append("\u3010");
		builder.append(getString(R.string.device_information));
		builder.append("\u3011");
		builder.append("\n");

		builder.append("Version: ");
		builder.append("3.1");
		builder.append("(");
		builder.append(14);
		builder.append(")");
		builder.append("/");
		builder.append(VersionInfo.getBuildTag());
		builder.append("\n");

		builder.append("App: ");
		builder.append(getPackageName());
		builder.append("(");
		builder.append("Google Play");
		builder.append(")");
		builder.append("/");
		builder.append(AppUtils.getInstallerPackage());
		builder.append("/");
		// Days since install: the elapsed milliseconds divided by 86400000 and truncated, so 36
		// hours gives 1.
		builder.append((System.currentTimeMillis() - AppPreferences.getInstance().getAppInstallTime()) / 86400000L);
		builder.append("\n");

		builder.append("System: ");
		builder.append(width);
		builder.append("*");
		builder.append(height);
		builder.append("/");
		builder.append(AppUtils.getDensityDpi());
		builder.append("dpi");
		builder.append("/");
		builder.append("Android ");
		builder.append(Build.VERSION.SDK_INT);
		builder.append("/");
		builder.append(AppUtils.getLanguageCode());
		builder.append("_");
		builder.append(AppUtils.getCountryCode());
		builder.append("\n");

		// All three branches write maker and model, and the first two add a system UI version
		// string from AutoStartSettings when its vendor check matches.
		if (AutoStartSettings.isXiaomi(AppUtils.getAppContext())) {
			builder.append("Device: ");
			builder.append(Build.MANUFACTURER);
			builder.append("/");
			builder.append(Build.MODEL);
			builder.append("/");
			builder.append(AutoStartSettings.getMiuiVersionName(AppUtils.getAppContext()));
			builder.append("\n");
		} else if (AutoStartSettings.isSamsung(AppUtils.getAppContext())) {
			builder.append("Device: ");
			builder.append(Build.MANUFACTURER);
			builder.append("/");
			builder.append(Build.MODEL);
			builder.append("/");
			builder.append(AutoStartSettings.getOneUiVersion(AppUtils.getAppContext()));
			builder.append("\n");
		} else {
			builder.append("Device: ");
			builder.append(Build.MANUFACTURER);
			builder.append("/");
			builder.append(Build.MODEL);
			builder.append("\n");
		}

		final FlashlightPreferences prefs = FlashlightPreferences.getInstance();
		// The six switch values in a fixed order, on by default, touch on/off, auto-off, screen
		// light only, SOS, Morse; for example "true/false/true/false/true/true".
		builder.append("Settings: ")
				.append(prefs.isOnByDefaults()).append("/")
				.append(prefs.isTouchScreenOnOff()).append("/")
				.append(prefs.isAutoOffWhenNotInForeground()).append("/")
				.append(prefs.isScreenLightOnly()).append("/")
				.append(prefs.isDisplaySos()).append("/")
				.append(prefs.isDisplayMorse()).append("\n");

		try {
			// SENDTO with a bare "mailto:" uri only matches email apps; if none is installed the
			// exception is swallowed and nothing happens.
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppLabel() + " v." + AppUtils.getVersion() + " - " + getString(R.string.feedback));
			intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@acme.example"});
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
		}
	}

	private void showImageSourceDialog() {
		final String[] items = {getString(R.string.background_photo), getString(R.string.background_colour)};
		final DialogBuilder dialog = new DialogBuilder();
		dialog.setCancelable(true);
		dialog.setTitle(R.string.add_background);
		// Index 0 is the photo and index 1 the colour; -1 starts with nothing checked.
		dialog.setChoiceItems(items, -1, which -> onImageSourceChosen(which), false);
		dialog.show(getSupportFragmentManager(), "image source dlg");
	}

	private void onImageSourceChosen(int which) {
		// Only index 1 opens the colour picker; any other index goes to the gallery.
		if (which == 1) {
			pickColor();
		} else {
			pickImageFromGallery();
		}
	}

	/**
	 * Below Android 13 the storage group is required; from Android 13 an empty array is used. When
	 * a request is needed the flag is set so the permission result calls this method again.
	 */
	private void pickColor() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			requiredPermissions = PermissionRequester.Groups.STORAGE;
		} else {
			requiredPermissions = new String[0];
		}

		if (PermissionRequester.needsRequest(requiredPermissions)) {
			askPermissions(requiredPermissions, false);
			pendingColorPermission = true;
			return;
		}

		// Dialog id 1000 is checked again in onColorSelected. The picker starts on the presets
		// page with accentColor selected and has no alpha slider.
		ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
				.setDialogType(ColorPickerDialog.TYPE_PRESETS)
				.setDialogId(1000)
				.setSelectedButtonText(android.R.string.ok)
				.setColorShape(ColorShape.CIRCLE)
				.setPresets(ColorPickerDialog.MATERIAL_COLORS)
				.setAllowPresets(true)
				.setAllowCustom(false)
				.setShowAlphaSlider(false)
				.setAllowCustom(true)
				.setCustomButtonText(R.string.colour_custom)
				.setPresetsButtonText(R.string.colour_presets)
				.setShowColorShades(true)
				.setColor(accentColor)
				.create();

		// Added with commitAllowingStateLoss, so a commit made after the activity state has been
		// saved does not throw.
		getSupportFragmentManager()
				.beginTransaction()
				.add(dialog, "ColorPickerDialog 1000")
				.commitAllowingStateLoss();
	}

	@Override
	public void onColorSelected(int dialogId, int selectedColor) {
		// Ignores results that arrive after the activity is gone, since the adapter and views
		// would no longer be valid.
		if (isActivityDestroyed()) return;

		if (dialogId == 1000) {
			String fileName = FlashlightPreferences.getInstance().generateImageName();
			String appFile = AppUtils.getBackgroundPath(fileName);
			// A 5 by 5 bitmap filled with the chosen colour is enough for a solid background and
			// is written as a JPEG at quality 100 to the path given for a newly generated name.
			Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(selectedColor);

			try {
				FileOutputStream fileOutputStream = new FileOutputStream(appFile);
				bitmap.setHasAlpha(true);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				fileOutputStream.close();
				bitmap.recycle();

				// The new name goes to the front of the stored image list, and the repository is
				// reloaded before the theme is selected so the adapter can find the new tile.
				ArrayList<String> recentThemes = FlashlightPreferences.getInstance().getBkImageSet();
				recentThemes.add(0, fileName);
				FlashlightPreferences.getInstance().setCustomImages(recentThemes);
				ThemeRepository.getInstance().loadThemes();

				final Theme theme = new Theme(fileName, true);
				// Unlike a cropped photo, a colour background is created with the brightness cover
				// turned on.
				theme.withBrightnessCoverEnabled(true);
				FlashlightPreferences.getInstance().setBkInfo(theme);
				adapter.setSelected(theme);
				adapter.notifyDataSetChanged();
			} catch (IOException e) {
				DebugLog.error(TAG, "fail to create bitmap file");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDialogDismissed(int dialogId) {

	}

	/**
	 * Handles progress of the language pack install started in onLanguageSelected, for the locale
	 * captured when the listener was registered.
	 */
	private void onInstallStateUpdate(Locale forLang, InstallState stateUpdate) {
		if (sessionId != stateUpdate.getSessionId()) return;

		// status codes reported by the language install session
		switch (stateUpdate.getStatus()) {
			case SplitInstallSessionStatus.PENDING:
				showNoNetwork(true);
				break;
			case SplitInstallSessionStatus.DOWNLOADING:
				try {
					stateUpdate.bytesDownloaded();
					stateUpdate.totalBytes();
				} catch (Exception ignored) {
				}

				break;
			// When the pack is installed, the session is cleared, the locale is applied and the
			// whole task is finished so every screen is rebuilt in the new language.
			case SplitInstallSessionStatus.INSTALLED:
				if (languageInstaller == null) return;

				sessionId = -1;
				showNoNetwork(false);

				applyLocale(forLang);
				finishAffinity();
				break;
			case SplitInstallSessionStatus.FAILED:
			case SplitInstallSessionStatus.CANCELED:
				sessionId = -1;
				showNoNetwork(false);
				break;
			// The Play install flow sometimes needs the user to confirm; the dialog is started
			// here with request code 4000.
			case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
				if (languageInstaller == null) break;
				try {
					languageInstaller.startConfirmationDialog(stateUpdate, this, 4000);
				} catch (IntentSender.SendIntentException ignored) {
				}

				break;
		}
	}

	/**
	 * Success callback of startInstall; until it runs, sessionId keeps its previous value.
	 */
	private void setSessionId(Integer sID) {
		sessionId = sID;
	}

	/**
	 * Always calls showNoNetwork(false); only a SplitInstallException with a network error code
	 * also shows the network dialog.
	 */
	private void onSplitInstallFailed(Exception e) {
		showNoNetwork(false);

		if (e instanceof SplitInstallException) {
			if (((SplitInstallException) e).getErrorCode() == SplitInstallErrorCode.NETWORK_ERROR) {
				showNoNetworkDialog();
			}
		}
	}

	/**
	 * Applies the chosen locale, installing its language pack first when split languages are
	 * supported and the pack is missing.
	 */
	private void onLanguageSelected(ArrayList localeArrayList, DialogBuilder dialog, int index) {
		final Locale locale = ((LocaleUtils.LocaleItem) localeArrayList.get(index)).locale;
		final String lag = locale.getLanguage();

		if (AppUtils.isSplitLanguageSupported()) {
			// An empty or "default" language needs no pack, so it is applied at once and only this
			// screen is finished.
			if (TextUtils.isEmpty(lag) || "default".equalsIgnoreCase(lag)) {
				applyLocale(locale);
				finish();
				return;
			}

			languageInstaller = InstallerFactory.create(this);
			boolean installed = false;
			// The match is a substring test on the chosen language code, so a chosen "pt" is
			// treated as installed when the installer reports "pt".
			for (String language : languageInstaller.getInstalledLanguages()) {
				if (lag.contains(language)) {
					installed = true;
					break;
				}
			}

			if (installed) {
				applyLocale(locale);
				finishAffinity();
				return;
			}

			// The listener is registered before the install starts so no state update for the new
			// session is missed; the dialog is dismissed while the download runs.
			languageInstaller.registerListener(state -> onInstallStateUpdate(locale, state));
			InstallRequest.Builder request = InstallRequest.newBuilder();
			request.addLanguage(Locale.forLanguageTag(lag));
			languageInstaller
					.startInstall(request.build())
					.addOnSuccessListener(this::setSessionId)
					.addOnFailureListener(e -> onSplitInstallFailed(e));
			dialog.dismiss();
		} else {
			// Without split languages every resource is already present, so the locale is applied
			// and the whole task is finished.
			applyLocale(locale);
			finishAffinity();
		}
	}

	private static void onLanguageDialogCancel() {

	}

	/**
	 * Lists the supported locales and pre-checks the one that matches the current locale.
	 */
	protected void showLanguageChooser() {
		final DialogBuilder dialog = new DialogBuilder();
		boolean hasStoredLanguage = true;
		dialog.setCancelable(true);

		final ArrayList<LocaleUtils.LocaleItem> list = LocaleUtils.getSupportedLocales(this);
		final String[] items = new String[list.size()];
		final boolean useAppLocales = LocaleUtils.USE_APP_LOCALES;

		// Matching is skipped when a language is stored under app locales, which leaves index 0
		// checked.
		if (!useAppLocales || TextUtils.isEmpty(AppPreferences.getInstance().getAppLanguage())) {
			hasStoredLanguage = false;
		}

		Locale locale;
		if (useAppLocales) {
			locale = LocaleUtils.getCurrentLocale(this);
		} else {
			locale = LocaleUtils.getAppLocale(this);
		}

		int checked = 0;
		for (int index = 0; index < list.size(); index++) {
			final LocaleUtils.LocaleItem item = list.get(index);
			items[index] = item.displayName;

			// An item without a country matches on language alone, and an item with a country must
			// match both. The loop does not stop, so the last match wins; with the current locale
			// en_US, the items "en" and "en_US" both match and the later one is checked.
			if (!hasStoredLanguage && (TextUtils.isEmpty(item.locale.getCountry())
					? item.locale.getLanguage().equalsIgnoreCase(locale.getLanguage())
					: item.locale.getLanguage().equalsIgnoreCase(locale.getLanguage())
					&& item.locale.getCountry().equalsIgnoreCase(locale.getCountry()))) {
				checked = index;
			}
		}

		dialog.setSingleChoiceItems(items, checked, which -> onLanguageSelected(list, dialog, which));
		dialog.setTitle(R.string.language);
		dialog.setNegativeButton(R.string.dialog_cancel, () -> onLanguageDialogCancel());
		dialog.show(getSupportFragmentManager(), "language chooser dlg");
	}

	private void applyLocale(Locale locale) {
		if (LocaleUtils.USE_APP_LOCALES) {
			// The default locale is set as an empty locale list, which makes AppCompat follow the
			// system language; any other locale is set as a one-item list.
			AppCompatDelegate.setApplicationLocales(locale.equals(LocaleUtils.DEFAULT_LOCALE) ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.create(locale));
			final Locale defaultLocale = LocaleUtils.DEFAULT_LOCALE;
			if (locale.toString().equalsIgnoreCase(defaultLocale.toString())) {
				AppPreferences.getInstance().setAppLanguage(defaultLocale.toString());
			} else {
				AppPreferences.getInstance().setAppLanguage("");
			}
		} else {
			// Without app locales, LocaleUtils updates the locale for this context.
			LocaleUtils.updateLocale(this, locale);
		}
	}

	private void updateLanguageLabel() {
		binding.sectionHeader.summary.setText(getLanguageLabel(this));
	}

	/**
	 * A null context falls back to the application context's R.string.follow_system label. With
	 * app locales and no stored language, the label is the name of the first supported item
	 * matching the current locale, using the same country rule as the chooser.
	 */
	public static String getLanguageLabel(Context context) {
		if (context == null) {
			return AppUtils.getAppContext().getString(R.string.follow_system);
		}

		// Under app locales a stored language, or no matching item, shows the follow_system label.
		if (LocaleUtils.USE_APP_LOCALES) {
			if (TextUtils.isEmpty(AppPreferences.getInstance().getAppLanguage())) {
				final Locale locale = LocaleUtils.getCurrentLocale(context);
				final ArrayList<LocaleUtils.LocaleItem> list = LocaleUtils.getSupportedLocales(context);
				for (int index = 0; index < list.size(); index++) {
					final LocaleUtils.LocaleItem item = list.get(index);
					if (TextUtils.isEmpty(item.locale.getCountry())) {
						if (item.locale.getLanguage().equalsIgnoreCase(locale.getLanguage())) {
							return item.displayName;
						}
					} else if (item.locale.getLanguage().equalsIgnoreCase(locale.getLanguage())
							&& item.locale.getCountry().equalsIgnoreCase(locale.getCountry())) {
						return item.displayName;
					}
				}
			}

			return context.getString(R.string.follow_system);
		}

		// Without app locales the label is whatever name LocaleUtils reports for the context's
		// locale.
		return LocaleUtils.getLocaleName(context);
	}

	/**
	 * Offers follow system, light, dark and, where ThemeSupport reports support, a fourth
	 * battery-saver dark option, with the current choice checked.
	 */
	protected void showThemeChooser() {
		final DialogBuilder dialog = new DialogBuilder();
		// Starts on light, moves to dark for MODE_NIGHT_YES, and to follow system for any mode
		// other than YES or NO.
		int checked = 1;
		dialog.setCancelable(true);

		final int nightMode = AppPreferences.getInstance().getAppTheme();
		final String[] items = new String[ThemeSupport.isSupported() ? 4 : 3];
		items[0] = getString(R.string.follow_system);
		items[1] = getString(R.string.theme_light);
		items[2] = getString(R.string.theme_dark);
		if (ThemeSupport.isSupported()) {
			items[3] = getString(R.string.theme_dark_battery_saver);
		}

		if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
			checked = 2;
		} else if (nightMode != AppCompatDelegate.MODE_NIGHT_NO) {
			checked = 0;
		}

		// When the fourth option exists and the special theme value is 0, it is checked instead of
		// the night mode choice.
		if (ThemeSupport.isSupported() && AppPreferences.getInstance().getAppThemeSpecial() == 0) {
			checked = 3;
		}

		dialog.setSingleChoiceItems(items, checked, which -> applyThemeChoice(which));
		dialog.setTitle(R.string.theme);
		dialog.setNegativeButton(R.string.dialog_cancel, () -> onThemeDialogCancel());
		dialog.show(getSupportFragmentManager(), "theme chooser");
	}

	/**
	 * Maps the chosen index to a night mode and a theme variant: 0 follow system, 1 light, 2 dark,
	 * all with variant -1; 3 dark with variant 0.
	 */
	private void applyThemeChoice(int which) {
		int nightMode = AppCompatDelegate.MODE_NIGHT_NO;
		boolean applyAutoBatteryFirst = false;

		if (which == 3) {
			AppPreferences.getInstance().setThemeVariant(0);
			nightMode = AppCompatDelegate.MODE_NIGHT_YES;
			applyAutoBatteryFirst = true;
		} else if (which == 2) {
			AppPreferences.getInstance().setThemeVariant(-1);
			nightMode = AppCompatDelegate.MODE_NIGHT_YES;
		} else if (which == 1) {
			AppPreferences.getInstance().setThemeVariant(-1);
		} else {
			AppPreferences.getInstance().setThemeVariant(-1);
			nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
		}

		// The mode is saved before being applied so the next launch uses the same choice.
		AppPreferences.getInstance().setAppTheme(nightMode);
		AppUtils.setAppContext(null);

		// For the fourth option, auto-battery mode is set first and then MODE_NIGHT_YES, so the
		// final default mode is always the saved one.
		if (applyAutoBatteryFirst) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
		}

		AppCompatDelegate.setDefaultNightMode(nightMode);
		updateThemeLabel();
		// The screen closes after the change and does not stay open to be recreated with the new
		// theme.
		finish();
	}

	private static void onThemeDialogCancel() {

	}

	private void updateThemeLabel() {
		final int nightMode = AppPreferences.getInstance().getAppTheme();
		// Label by stored night mode: yes gives the theme_dark label and no gives theme_light.
		// Follow-system gives follow_system only on Android 10 and later. Every other case gets the
		// theme_dark label.
		final String label = nightMode == AppCompatDelegate.MODE_NIGHT_YES ? getString(R.string.theme_dark)
				: nightMode == AppCompatDelegate.MODE_NIGHT_NO ? getString(R.string.theme_light)
				: Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && nightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ? getString(R.string.follow_system) : getString(R.string.theme_dark);
		binding.sectionTwo.summary.setText(label);
	}

	@Override
	protected void onBannerLoaded() {
		super.onBannerLoaded();
		// The root layout is asked to lay out again one second after the banner loads, so the page
		// can make room for it.
		runDelayed(() -> relayoutBanner(), 1000L);
	}

	private void relayoutBanner() {
		binding.getRoot().requestLayout();
	}

	/**
	 * Prefers the Android 13 photo picker. If launching it throws, falls through to the legacy
	 * path, which asks for permission and sends an ACTION_PICK intent.
	 */
	private void pickImageFromGallery() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			try {
				imagePickerLauncher.launch(new PickVisualMediaRequest.Builder()
						.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
						.build());
				return;
			} catch (Exception ignored) {
				// fall back to the legacy picker
			}
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			requiredPermissions = PermissionRequester.Groups.STORAGE;
		} else {
			// This branch is only reached on Android 13 or later after the photo picker failed, so
			// the media images permission is required there.
			requiredPermissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
		}

		if (PermissionRequester.needsRequest(requiredPermissions)) {
			// The flag lets onRequestPermissionsResult call this method again once the permission
			// is granted.
			askPermissions(requiredPermissions, false);
			pendingImagePermission = true;
			return;
		}

		if (!AppUtils.ensurePhotoPicker(this)) {
			return;
		}

		Intent picker;
		// After the vendor check, that vendor's gallery package is pinned only if it resolves;
		// otherwise a plain pick intent is used.
		if (AutoStartSettings.isXiaomi(this)) {
			picker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			picker.setPackage("com.miui.gallery");
			if (getPackageManager().queryIntentActivities(picker, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
				picker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
		} else {
			// Otherwise the Google Photos package is tried first; if it does not resolve, the
			// intent is pinned to the first activity that handles a plain pick, or left unpinned
			// when none is found.
			picker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			picker.setPackage("com.google.android.apps.photos");
			if (getPackageManager().resolveActivity(picker, 0) == null) {
				picker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				List<ResolveInfo> list = getPackageManager().queryIntentActivities(picker, 0);
				if ((list != null) && (list.size() > 0)) {
					picker.setPackage((list.get(0)).activityInfo.packageName);
				}
			}
		}

		try {
			// Request code 1000 is the one onActivityResult treats as a gallery pick.
			startActivityForResult(picker, 1000);
		} catch (ActivityNotFoundException ignored) {
			AppUtils.showInstallPickerDialog(this);
		}
	}

	/**
	 * Reserves a new file name for the crop output; a null uri for it ends the flow before
	 * cropping.
	 */
	private void saveAndCrop(Uri imageUri) {
		pendingImageName = FlashlightPreferences.getInstance().generateImageName();
		Uri saveImgUri = AppUtils.getBackgroundUri(pendingImageName);

		if (saveImgUri == null) {
			DebugLog.error(TAG, "saveImgUri == null");
			return;
		}

		startCrop(imageUri, saveImgUri);
	}

	/**
	 * Crops into a square no bigger than the screen's short side; on a 1080 by 2400 screen both
	 * the bitmap limit and the output size are 1080.
	 */
	private void startCrop(@NonNull Uri uri, final Uri saveImgUri) {
		if (saveImgUri == null) return;

		final Point point = DisplayUtils.getScreenSize(this, true, true, DisplayUtils.getOrientation(this));
		final int size = Math.min(point.x, point.y);
		final UCrop.Options options = new UCrop.Options();
		options.setMaxBitmapSize(size);
		options.setFreeStyleCropEnabled(true);
		// Offers the original ratio and the screen ratio, with the option at index 1 selected by
		// default.
		options.setAspectRatioOptions(1,
				new AspectRatio(getString(R.string.crop_original).toUpperCase(), 0, 0),
				new AspectRatio(getString(R.string.crop_screen).toUpperCase(), (float) point.x, (float) point.y)
		);
		options.setShowCropFrame(true);

		final int activeControlsWidgetColor = MaterialColors.getColor(this, androidx.appcompat.R.attr.colorPrimary, Color.RED);
		final int statusBarColor = MaterialColors.getColor(this, com.google.android.material.R.attr.colorSurface, Color.RED);
		final int toolbarWidgetColor = MaterialColors.getColor(this, com.google.android.material.R.attr.colorOnSurface, Color.RED);

		options.setStatusBarColor(statusBarColor);
		options.setToolbarColor(statusBarColor);
		options.setToolbarWidgetColor(toolbarWidgetColor);
		options.setActiveControlsWidgetColor(activeControlsWidgetColor);
		options.setLogoColor(toolbarWidgetColor);
		options.setCompressionQuality(80);
		options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

		Intent intent = UCrop.of(uri, saveImgUri)
				.withOptions(options)
				.withAspectRatio(1, 1)
				.withMaxResultSize(size, size)
				.getIntent(this);
		// The UCrop intent is sent to ActivityUCrop instead of the library's own activity, while
		// keeping all of its extras.
		intent.setClass(this, ActivityUCrop.class);
		startActivityForResult(intent, UCrop.REQUEST_CROP);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A crop result with null data returns before checking the result code.
		if (requestCode == UCrop.REQUEST_CROP) {
			if (data == null) {
				DebugLog.error(TAG, "REQUEST_CROP intent == null");
				return;
			}

			if (resultCode == Activity.RESULT_OK) {
				// On success the reserved name is prepended to the image list, the repository is
				// reloaded, and the new theme is saved and selected, in the same order as the
				// colour path.
				if (!TextUtils.isEmpty(pendingImageName)) {
					ArrayList<String> recentThemes = FlashlightPreferences.getInstance().getBkImageSet();
					recentThemes.add(0, pendingImageName);
					FlashlightPreferences.getInstance().setCustomImages(recentThemes);
					ThemeRepository.getInstance().loadThemes();
					final Theme theme = new Theme(pendingImageName, true);
					FlashlightPreferences.getInstance().setBkInfo(theme);
					adapter.setSelected(theme);
					adapter.notifyDataSetChanged();
				}
			}

		} else if (requestCode == 1000) {
			if (data == null) {
				DebugLog.error(TAG, "REQUEST_PICK_IMAGE intent == null");
				return;
			}

			// Result of the legacy pick intent; the picked uri goes on to the same crop flow as
			// the Android 13 picker.
			Uri imageUri = data.getData();
			if (imageUri == null) {
				DebugLog.error(TAG, "imageUri == null");
				return;
			}

			saveAndCrop(imageUri);
		}
	}

	/**
	 * Deletes the image file and removes its name from the stored list. If the deleted theme was
	 * selected, the store default theme is saved and selected first.
	 */
	private void deleteCustomImage(Theme theme) {
		final String appFile = AppUtils.getBackgroundPath(theme.bkId);
		try {
			new File(appFile).delete();
		} catch (SecurityException ignored) {
		}

		// Checked before the list changes, so the selection never points at a removed image.
		if (FlashlightPreferences.getInstance().getBkInfo().bkId.equalsIgnoreCase(theme.bkId)) {
			final Theme defaultTheme = AppUtils.createThemeStore();
			FlashlightPreferences.getInstance().setBkInfo(defaultTheme);
			adapter.setSelected(defaultTheme);
		}

		ArrayList<String> recentThemes = FlashlightPreferences.getInstance().getBkImageSet();
		recentThemes.remove(theme.bkId);
		FlashlightPreferences.getInstance().setCustomImages(recentThemes);
		ThemeRepository.getInstance().loadThemes();
		// Looks up the removed theme's position after the repository reload and scrolls there only
		// when the adapter still finds it.
		int pos = adapter.indexOf(theme);
		if (pos != -1) {
			binding.recyclerView.scrollToPosition(pos);
		}
		// The redraw is posted to the main thread after the list and the selection have both been
		// updated.
		runOnMainThread(() -> refreshAdapter());
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected AdConfigList getAdUnit() {
		// A null ad unit is returned when ads were turned off at launch.
		if (adsEnabled) {
			return AppUtils.getAdConfig();
		}

		return null;
	}

	@Override
	protected ViewGroup getAdContainer() {
		return binding.adContainer;
	}

	@Override
	protected boolean canShowReleaseNote() {
		return true;
	}

	@Override
	public String getScreenName() {
		return "MainSettings";
	}

	/**
	 * Resumes the action that asked for permission. For an image or colour request the flag is
	 * always cleared; if the permission is now granted the pick runs again and the method returns,
	 * otherwise it falls through to the notification check.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (pendingImagePermission) {
			if (!PermissionRequester.needsRequest(requiredPermissions)) {
				pickImageFromGallery();
				pendingImagePermission = false;
				return;
			} else {
				pendingImagePermission = false;
			}
		} else if (pendingColorPermission) {
			if (!PermissionRequester.needsRequest(requiredPermissions)) {
				pickColor();
				pendingColorPermission = false;
				return;
			} else {
				pendingColorPermission = false;
			}
		}

		// For the auto-off request, a granted permission turns auto-off off and clears the flag;
		// if the permission is still missing and auto-off is already on, the setting is left
		// unchanged.
		if (pendingNotificationPermission) {
			if (PermissionRequester.needsRequest(PermissionRequester.Groups.NOTIFICATION)) {
				if (FlashlightPreferences.getInstance().isAutoOffWhenNotInForeground()) {
					return;
				}

				FlashlightPreferences.getInstance().setAutoOffWhenNotInForeground(true);
				binding.firstRow.switchView.setChecked(true);
			} else {
				if (!FlashlightPreferences.getInstance().isAutoOffWhenNotInForeground()) {
					return;
				}

				FlashlightPreferences.getInstance().setAutoOffWhenNotInForeground(false);
				binding.firstRow.switchView.setChecked(false);
			}

			pendingNotificationPermission = false;
		}
	}

}
