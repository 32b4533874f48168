/*
 * Process-wide setup: the base context is wrapped for the saved locale, multidex is installed, and
 * AppUtils is given an app context before any activity exists. On Android P and later, each
 * non-default process gets its own WebView data directory. onCreate then initialises the tracking,
 * crash and config singletons in every process. Only in the main process does it register the
 * activity lifecycle tracker and enable or disable the quick settings tile service. The static
 * tracker's counters back isAppInBackground and getForegroundActName, which BaseActivity reads
 * during its own lifecycle.
 */
package com.obvania.flashlight.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.webkit.WebView;

import com.obvania.flashlight.ServiceQuickSettings;

import app.tracking.CrashHolder;
import app.tracking.LocaleUtils;
import app.tracking.TrackerHolder;
import app.util2.AppUtils;
import app.util2.DebugLog;
import config.ConfigManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApplicationMain extends androidx.multidex.MultiDexApplication {

	private static final String TAG = ApplicationMain.class.getSimpleName();

	private static final ActivityTracker lifecycleTracker= new ActivityTracker();

	private ExecutorService executor;

	/**
	 * WebView refuses to share one data directory across processes. A secondary process therefore
	 * uses its own process name as the suffix, while the main process keeps the default.
	 */
	private void configureWebViewSuffix(){
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.P){
			return;
		}
		String aappName=getPackageName();
		String procName=Application.getProcessName();
		if(!aappName.equals(procName)){
			WebView.setDataDirectorySuffix(procName);
		}
	}

	/**
	 * Matches this pid together with a process name equal to the package name, ignoring case. A
	 * process such as "package:remote" does not match. A null context, a missing ActivityManager,
	 * or any exception (for example a null process list) yields true, so main-process setup is the
	 * default when the check cannot tell.
	 */
	private static boolean isMainProcess(Context context) {
		if (context == null) {
			return true;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		if (am == null) {
			return true;
		}
		List<ActivityManager.RunningAppProcessInfo> tasks = null;
		int currentPid = android.os.Process.myPid();
		boolean isMainProcess = false;
		try {
			tasks = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo i : tasks) {
				if (currentPid == i.pid && i.processName.equalsIgnoreCase(context.getPackageName())) {
					isMainProcess = true;
					break;
				}
			}
		} catch (Exception e) {
			isMainProcess = true;
		}
		return isMainProcess;
	}

	public static String getForegroundActName() {
		return lifecycleTracker.getForegroundName();
	}

	/**
	 * Only meaningful in the main process, because the tracker is registered only there. In any
	 * other process the count stays 0, so this always reports background.
	 */
	public static boolean isAppInBackground() {
		return lifecycleTracker.getStartedCount() == 0;
	}

	@Override
	protected void attachBaseContext(Context base) {
		// The locale wrap happens before super, so the attached base context already carries the
		// saved locale.
		base= LocaleUtils.wrapContext(base);
		super.attachBaseContext(base);
		androidx.multidex.MultiDex.install(base);
		AppUtils.setAppContext(base);
		configureWebViewSuffix();
	}

	/**
	 * Creates the 4-thread pool on the first call and returns the same pool afterwards, one per
	 * application instance.
	 */
	public ExecutorService getFixedExecutorService(){
		if (executor == null) {
			synchronized (ApplicationMain.class) {
				if (executor == null) {
					executor = Executors.newFixedThreadPool(4);
				}
			}
		}
		return executor;
	}

	@Override
	public String getSystemServiceName(Class<?> serviceClass) {
		// For every other class, and for UserManager when super finds a name, the result of super
		// is returned unchanged.
		String name = super.getSystemServiceName(serviceClass);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//某些情況下，USER_SERVICE 取不到 name
			if (name == null && UserManager.class.equals(serviceClass)) {
				name = Context.USER_SERVICE;
			}
		}
		return name;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-wraps the application itself after a configuration change, so AppUtils holds a
		// context with the current locale.
		Context ctx=LocaleUtils.wrapContext(this);
		AppUtils.setAppContext(ctx);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Context context=getApplicationContext();
		// Replaces the wrapped base context stored in attachBaseContext with the application
		// context.
		AppUtils.setAppContext(context);
		boolean isMain = isMainProcess(ApplicationMain.this);
		Bundle bundle = new Bundle();
		// The tracker receives fixed metadata: an empty track id, channel, payment type, and
		// version name and code.
		bundle.putString("trackId", "");
		bundle.putString("channel", "Google Play");
		bundle.putString("payment", "free");
		bundle.putString("version_name", "3.1");

		bundle.putLong("version_code", 14L);
		TrackerHolder.getInstance().init(context, 1, bundle);
		Bundle bundle1 = new Bundle();
		CrashHolder.getInstance().init(getApplicationContext(), 1, bundle1);
		ConfigManager.getInstance().init(context, 1);
		if (isMain) {
			registerActivityLifecycleCallbacks(lifecycleTracker);
			//supported after android 7: 设置 state of quick settings tiles
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Intent toLaunch = null;
				try {
					toLaunch = getPackageManager().getLaunchIntentForPackage("com.obvania.buttonmaster");
				} catch (Exception ex) {
					toLaunch = null;
				}

				try {
					if (toLaunch != null) {
						getPackageManager().setComponentEnabledSetting(new
								ComponentName(ApplicationMain.this, ServiceQuickSettings.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
					} else {
						getPackageManager().setComponentEnabledSetting(new
								ComponentName(ApplicationMain.this, ServiceQuickSettings.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					}
				} catch (Exception ex) {
					//ignore on abnormal
				}
			}
		}
		DebugLog.error(TAG, "debug mode: " + DebugLog.log);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ConfigManager.getInstance().shutdown();
	}

	/**
	 * Main-process lifecycle counter. startedCount rises in onActivityStarted and falls in
	 * onActivityStopped, so 0 means no activity is visible. foregroundName holds the resumed
	 * BaseActivity's getScreenName, or "unknown" for other activities.
	 */
	private static class ActivityTracker implements ActivityLifecycleCallbacks {

		private int startedCount;

		private int resumedCount;

		private String foregroundName;

		private String pausedName;

		public String getForegroundName() {
			return foregroundName;
		}

		public int getStartedCount() {
			return startedCount;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}

		@Override
		public void onActivityPaused(Activity activity) {
			// The name is cleared at pause before the next activity resumes. During a switch
			// between screens, getForegroundActName briefly returns an empty string.
			resumedCount--;
			foregroundName = "";
			pausedName = "";
		}

		@Override
		public void onActivityResumed(Activity activity) {
			++resumedCount;
			if (activity instanceof BaseActivity) {
				BaseActivity ba = (BaseActivity) activity;
				foregroundName = ba.getScreenName();
			} else {
				foregroundName = "unknown";
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {
			startedCount++;
		}

		@Override
		public void onActivityStopped(Activity activity) {
			startedCount--;
		}
	}
}
