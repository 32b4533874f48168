/*
 * Reacts to the broadcast sent when this app's package is replaced. It keeps the broadcast alive
 * with goAsync and runs a preference update on the application's fixed executor, finishing the
 * pending result once that task ends. The update compares the stored previous version with the
 * current one, turns on the release note for the next launch when they differ, then stores the
 * current version.
 */
package com.obvania.flashlight;

import app.settings.AppPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvania.flashlight.ui.ApplicationMain;

import app.util2.AppUtils;
import app.util2.DebugLog;

public class IntentReceiverAppUpdate extends BroadcastReceiver
{
    private static final String logTag = "IntentReceiverAppUpdate";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The do-while(false) lets each failed check break to the end without nesting.
        do{
            if (context == null || intent == null) break;
            // Seeds the shared application context only when none has been set yet.
            if (AppUtils.getAppContext() == null) {
                AppUtils.setAppContext(context.getApplicationContext());
            }
            final String action = intent.getAction();
            if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(action))
            {
                break;
            }
            // goAsync is called before handing work to another thread, so the broadcast stays
            // alive until finish; a null result schedules nothing.
            final PendingResult pendingResult = goAsync();
            if (pendingResult == null) break;
            if(!(context.getApplicationContext() instanceof ApplicationMain))break;
            final ApplicationMain applicationMain=(ApplicationMain)context.getApplicationContext();
            applicationMain.getFixedExecutorService().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                runAppUpdate();
                            } catch (Exception e) {
                                DebugLog.error(logTag, "IntentReceiverAppUpdate " + e.getMessage());
                            } finally {
                                // Finishing in finally releases the broadcast even when the update
                                // throws.
                                pendingResult.finish();
                            }
                        }
                    }
            );
        }while (false);
    }
    private void runAppUpdate(){
        DebugLog.error(logTag, "doAppUpdateTask");
        String previousVersion= AppPreferences.getInstance().getPreviousAppVersion();
        String newVersion=AppUtils.getVersion();

        // A null stored version counts as different, and so does any change other than letter
        // case; reinstalling the same version leaves the flag alone.
        if(!newVersion.equalsIgnoreCase(previousVersion)){
            AppPreferences.getInstance().setShowReleaseNoteOnLaunchEnabled(true);
        }
        // Stored on every run, so the next replacement compares against this version.
        AppPreferences.getInstance().setPreviousAppVersion(newVersion);
    }
}
