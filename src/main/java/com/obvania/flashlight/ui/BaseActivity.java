/*
 * Base class for the app's screens. It applies the saved theme and locale, takes the title from
 * the manifest label, and colours the toolbar and status bar whenever content is set. Night mode
 * and an optional banner ad start after creation. A subclass opts into ads by returning a non-null
 * getAdUnit and getAdContainer. The ad is then loaded at most once through AdSequenceLoader,
 * guarded by a timeout, and start, stop, pause, resume and destroy are forwarded to the loader.
 * The class also records the screen name in NavigationState, may open the release notes on resume,
 * routes permission results, and owns a main-thread Handler that is dropped in onDestroy.
 */
package com.obvania.flashlight.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdConfigList;
import app.ads.AdSequenceLoader;
import app.settings.AppPreferences;
import app.tracking.LocaleUtils;
import app.tracking.PermissionRequester;
import core.ThemeHelper;
import widget.DialogBuilder;
import app.util2.AppUtils;
import app.util2.LifecycleHelper;
import app.util2.NavigationState;

import com.google.android.material.appbar.MaterialToolbar;
import com.obvania.flashlight.R;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint({"Registered"})
public class BaseActivity extends AppCompatActivity {

	// Theme attributes resolved by applyToolbarColors. The main* pair applies only to
	// ActivityMainPage under the night_theme resource. These are static and mutable, so a change
	// affects every later screen.
	public static int statusBarColorAttr = com.google.android.material.R.attr.colorSurface;

	public static int titleColorAttr = com.google.android.material.R.attr.colorOnSurface;

	public static int mainTitleColorAttr = com.google.android.material.R.attr.colorOnPrimary;

	public static int mainStatusBarColorAttr = androidx.appcompat.R.attr.colorPrimary;

	private AdSequenceLoader adManager;

	private DialogBuilder adDialog;

	private PermissionRequester permissionHelper;

	// destroyed turns true only at the end of onDestroy and is what isActivityDestroyed reports.
	private boolean destroyed = false, resumed = false;

	// When true, the next onResume clears it and calls onPendingResume exactly once.
	private boolean pendingResume = false;

	private boolean pendingFlag = false;

	// Set to null in onDestroy. After that, runOnMainThread and runDelayed return false instead of
	// posting.
	private Handler handler=new Handler(Looper.getMainLooper());

	// Guards loadAd so its body runs at most once per instance, even though both onPostCreate
	// overloads call startAdFlow.
	private final AtomicBoolean loadingStarted = new AtomicBoolean(false);

	// True from the ad request until whichever comes first: loaded, failed, or timeout.
	protected boolean waitingForAd = false;

	private final Runnable timeoutTask = ()-> onAdTimeout();

	// Without an ad unit nothing happens. When shouldShowAdDialog is true, this branch binds a
	// LifecycleHelper and shows the locked waiting dialog instead of calling loadAd.
	private void startAdFlow() {
		if (getAdUnit() == null) {
			return;
		}

		if (shouldShowAdDialog()) {
			LifecycleHelper myHelper = new LifecycleHelper(this);
			myHelper.setListener(new LifecycleHelper.Callback() {
			});
			myHelper.bindActivity(this);
			showNoNetwork(true);
		} else {
			loadAd();
		}
	}

	// The manifest label resource of this activity becomes the title. labelRes 0 means no label is
	// set, and the current title is kept.
	private void applyActivityLabel() {
		try {
			ComponentName cames = getComponentName();
			PackageManager pm = getPackageManager();
			ActivityInfo info = pm.getActivityInfo(cames, 0);
			if (info.labelRes > 0) {
				String name = getResources().getString(info.labelRes);
				setTitle(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			//ok to ignore ...
			e.printStackTrace();
		}
	}

	private void loadAd() {
		// The flag is set before the null checks. A call that finds no unit or container still
		// uses up the single attempt.
		if (loadingStarted.getAndSet(true)) {
			return;
		}
		if (getAdUnit() == null) {
			return;
		}
		if (getAdContainer() == null) {
			return;
		}
		waitingForAd = true;
		// With the default timeout of 2000 ms, if neither onLoaded nor onFailed arrives within 2
		// s, onAdTimeout clears waitingForAd. A later onLoaded still calls onBannerLoaded.
		handler.postDelayed(timeoutTask, getTimeoutMillis());
		onAdRequested();

		adManager =new AdSequenceLoader.Builder(getHostContext(), getAdUnit()).setContainer(getAdContainer()).setListener(new AdSequenceLoader.AdSequenceListener() {
			@Override
			public void onLoaded() {
				if (waitingForAd) {
					waitingForAd = false;
					cancelTimeout();
				}
				onBannerLoaded();
			}

			@Override
			public void onShown() {

			}

			@Override
			public void onFailed() {
				if (waitingForAd) {
					waitingForAd = false;
					cancelTimeout();
				}
			}

		}).build();
	}

	// The view found by getToolbarId is cast to MaterialToolbar, so that id must belong to one.
	// Color.RED is the fallback when an attribute does not resolve. The status bar is coloured
	// even when there is no toolbar.
	private void applyToolbarColors() {
		Toolbar ab = (MaterialToolbar) findViewById(getToolbarId());
		if (ab != null) {
			setSupportActionBar(ab);
			int titleColor;
			if (this instanceof ActivityMainPage && getResources().getBoolean(R.bool.night_theme)) {
				titleColor = com.google.android.material.color.MaterialColors.getColor(this, mainTitleColorAttr, Color.RED);
			} else {
				titleColor = com.google.android.material.color.MaterialColors.getColor(this, titleColorAttr, Color.RED);
			}
			ab.setTitleTextColor(titleColor);
		}
		if (this instanceof ActivityMainPage && getResources().getBoolean(R.bool.night_theme)) {
			int statusBarColor = com.google.android.material.color.MaterialColors.getColor(this, mainStatusBarColorAttr, Color.RED);
			setBarColor(statusBarColor);
		} else {
			int statusBarColor = com.google.android.material.color.MaterialColors.getColor(this, statusBarColorAttr, Color.RED);
			setBarColor(statusBarColor);
		}
	}

	// Only clears the waiting state. The loader is not stopped and can still report loaded or
	// failed afterwards.
	private void onAdTimeout() {
		if (waitingForAd) {
			waitingForAd = false;
			cancelTimeout();
		}
	}

	private void initSdkIfEnabled() {
		if (!LocaleUtils.wrapMode) {
			return;
		}
		// Runs only when LocaleUtils.wrapMode is set, mirroring the wrap-mode branch of
		// attachBaseContext.
		LocaleUtils.applySavedLanguage(this);
	}

	/**
	 * Closes the activity with a fade transition.
	 *
	 * @param isDemo when true, finishes and removes the task instead of a normal back navigation
	 */
	protected void exitWithTransition(boolean isDemo) {
		// Both paths report RESULT_CANCELED. The isDemo path also removes the task from recents,
		// and the other path falls through to the platform back behaviour.
		if (isDemo) {
			setResult(Activity.RESULT_CANCELED);
			finishAndRemoveTask();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			setResult(Activity.RESULT_CANCELED);
			((Activity) this).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			super.onBackPressed();
		}
	}

	protected void cancelTimeout() {
		handler.removeCallbacks(timeoutTask);
	}

	protected Context getHostContext() {
		return this;
	}

	protected AdConfigList getAdUnit() {
		return null;
	}

	protected void onBannerLoaded() {
		// called when the banner sequence reports loaded; screens relayout here
	}

	protected void onAdRequested() {
		//需要特殊处理时覆写。
	}

	// Subclasses may lengthen or shorten the wait for the first ad callback.
	protected long getTimeoutMillis() {
		return 2000L;
	}

	protected ViewGroup getAdContainer() {
		return null;
	}

	protected boolean runOnMainThread(Runnable cb) {
		if (handler == null) {
			return false;
		}
		return handler.post(cb);
	}

	protected boolean runDelayed(Runnable cb, long times) {
		if (handler == null) {
			return false;
		}
		return handler.postDelayed(cb, times);
	}

	// The requester is created once and kept, so onRequestPermissionsResult can hand results back
	// to the same instance.
	public void askPermissions(String[] p, boolean second) {
		if (permissionHelper == null) {
			permissionHelper = new PermissionRequester(this);
		}
		permissionHelper.request(p, second);
	}

	public void showNoNetwork(boolean start) {
		showNoNetworkDialog(start, null);
	}

	// Any dialog already showing is always dismissed first. With forceLock false the call only
	// dismisses. A null or empty msg falls back to waiting_message. The dialog cannot be cancelled
	// by the user and stays up until the next call or onDestroy.
	protected void showNoNetworkDialog(boolean forceLock, String msg) {
		try {
			if (adDialog != null) {
				adDialog.dismiss();
				adDialog = null;
			}
		} catch (Exception e) {
			//just ignore
		}
		if (!isFinishing() && !isActivityDestroyed() && forceLock) {
			try {
				if (TextUtils.isEmpty(msg)) {
					msg = getString(R.string.waiting_message);
				}
				View innerView = getLayoutInflater().inflate(R.layout.dialog_waiting, null);
				adDialog = new DialogBuilder();
				adDialog.setStyle(R.style.WaitingDialog);
				adDialog.setCancelable(false);
				adDialog.setView(innerView);
				// "empty" hides the message text
				if(!"empty".equalsIgnoreCase(msg)) {
					TextView msgText = (TextView) innerView.findViewById(R.id.dialog_message);
					msgText.setVisibility(View.VISIBLE);
					msgText.setText(msg);
				}
				adDialog.show(getSupportFragmentManager(), "no network for rewarded ads dialog");
			} catch (Exception ex) {
				//not ok, but don't expect abnormal case in this block.
			}
		}
	}

	@Override
	public void applyOverrideConfiguration(Configuration overrideConfiguration) {

		super.applyOverrideConfiguration(overrideConfiguration);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// In wrap mode the base is attached as given. Otherwise a localized Configuration is set
		// as an override before super.attachBaseContext, because the override must be in place
		// before resources are created.
		if (LocaleUtils.wrapMode) {
			super.attachBaseContext(newBase);
			LocaleUtils.wrapContext(newBase);
		} else {
			Configuration ncfg = LocaleUtils.getLocalizedConfiguration(newBase);
			applyOverrideConfiguration(ncfg);
			super.attachBaseContext(newBase);
		}
		if (AppUtils.getAppContext() == null && getBaseContext() != null) {
			AppUtils.setAppContext(getApplicationContext());
		}
		// Lets this activity use resources and code from split-installed modules.
		com.google.android.play.core.splitcompat.SplitCompat.installActivity(this);
	}

	// The action bar background and the window status bar get the same colour.
	protected void setBarColor(int statusBarColor) {
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setBackgroundDrawable(new ColorDrawable(statusBarColor));
		}

		Window win = getWindow();
		if (win != null) {
			win.setStatusBarColor(statusBarColor);
		}
	}

	@Override
	public void onBackPressed() {
		exitWithTransition(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that the window and decor use it.
		ThemeHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
		if (AppUtils.getAppContext() == null && getBaseContext() != null) {
			AppUtils.setAppContext(getApplicationContext());
		}
		applyActivityLabel();
		initSdkIfEnabled();
	}

	@Override
	protected void onDestroy() {
		resumed = false;
		super.onDestroy();
		if (adManager != null) {
			adManager.release();
		}
		if (handler != null) {
			// Clears every pending post, including the ad timeout, before the handler is dropped.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (adDialog != null) {
			adDialog.dismiss();
			adDialog = null;
		}
		destroyed = true;
		// When no activity is started any more, the page key records the exit instead of this
		// screen.
		if (ApplicationMain.isAppInBackground()) {
			NavigationState.setPageKey("ExitApp");
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
		// The page key is recorded at pause, while onResume records the screen name as the title.
		NavigationState.setPageKey(getScreenName());
		if (adManager != null) {
			adManager.pause();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the subclass's onCreate has set its content, so getAdContainer can find its
		// views.
		applyNightMode();
		startAdFlow();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (permissionHelper != null) {
			permissionHelper.handleResult(requestCode, permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A local broadcast lets other components react after the helper and super have handled
		// the result.
		Intent it = new Intent("com.obvania.flashlight.ActivityBase.action.NOTIFY_PERMISSION_RESULT");
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(it);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
		NavigationState.setTitle(getScreenName());
		if (pendingResume) {
			pendingResume = false;
			onPendingResume();
		}
		// The preference is cleared before launching, so the release notes open only once even
		// when this screen resumes again.
		if (canShowReleaseNote() && AppPreferences.getInstance().isShowReleaseNoteOnLaunchEnabled()) {
			AppPreferences.getInstance().setShowReleaseNoteOnLaunchEnabled(false);
			ActivityReleaseNote.launchWithRating(this, true);
		}
		if (adManager != null) {
			adManager.resume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(adManager!=null){
			adManager.onStart();
		}
	}

	@Override
	protected void onStop() {
		resumed = false;
		super.onStop();
		// Checked after super.onStop, by which point the application's stop callback for this
		// activity has already lowered the started count.
		if (ApplicationMain.isAppInBackground()) {
			NavigationState.setTitle("ExitApp");
		}
		if(adManager!=null){
			adManager.onStop();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation follows the same fade-and-back path as the back button.
		onBackPressed();//if onBackPress() called super.onBackPressed(), it will finish current activity.
		return true;
	}

	protected String getScreenName() {
		return "";
	}

	/**
	 * @return id of the toolbar view.
	 */
	protected int getToolbarId() {
		return R.id.toolbar;
	}

	/**
	 * Applies the theme saved in the preferences as the default night mode (Android 10 and later).
	 */
	protected void applyNightMode() {
		// Below Android Q the stored theme is ignored. If ThemeHelper allows saving and the
		// special mode is 0, night_theme forces MODE_NIGHT_YES before the value is saved. Example:
		// stored mode 1 and night_theme true give newMode 2. That differs from the old mode 1, so
		// the AppUtils context is cleared and the default night mode is switched.
		int oldMode = AppCompatDelegate.getDefaultNightMode();
		int newMode = AppPreferences.getInstance().getAppTheme();
		int mode = AppPreferences.getInstance().getAppThemeSpecial();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return;
		}
		if (ThemeHelper.shouldSaveTheme() && mode == 0) {
			if (getResources().getBoolean(R.bool.night_theme)) {
				newMode = AppCompatDelegate.MODE_NIGHT_YES;
			}
			AppPreferences.getInstance().setAppTheme(newMode);
		}

		if (oldMode != newMode) {
			AppUtils.setAppContext(null);
			AppCompatDelegate.setDefaultNightMode(newMode);
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		applyToolbarColors();
	}

	@Override
	public void setTitle(int resId) {
		String s = getString(resId);
		setTitle(s);
	}

	protected boolean isActivityDestroyed() {
		return destroyed;
	}

	// Subclasses return true on screens allowed to open the release notes on resume.
	protected boolean canShowReleaseNote() {
		return false;
	}

	// Subclasses return true to show the waiting dialog instead of loading the banner.
	protected boolean shouldShowAdDialog() {
		return false;
	}

	protected void onPendingResume() {
		//optional for sub class.
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		Toolbar ab = (MaterialToolbar) findViewById(getToolbarId());
		if (ab != null) {
			ab.setTitle(title);
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		applyToolbarColors();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onPostCreate(savedInstanceState, persistentState);
		applyNightMode();
		startAdFlow();
	}


	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		applyToolbarColors();
	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		ThemeHelper.applyTheme(this);
		super.onCreate(savedInstanceState, persistentState);
		if (AppUtils.getAppContext() == null && getBaseContext() != null) {
			AppUtils.setAppContext(getApplicationContext());
		}
		applyActivityLabel();
		initSdkIfEnabled();
	}
}
