/*
 * Finishes a home-screen widget's configuration step with no user interaction. It reads the widget
 * id from the launching intent, binds a tap on the widget's root view to the main entry launch
 * intent, pushes that layout to the widget, and returns the id with an OK result. A missing id
 * ends the activity with a cancelled result instead.
 */
package com.obvania.flashlight.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.obvania.flashlight.R;

public final class ActivityAppWidgetConfigure extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero is the platform's invalid widget id, so it doubles as "no id supplied".
        int appWidgetId = 0;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt("appWidgetId", 0);
            }
        }
        // A cancelled result tells the widget host to discard the widget being placed.
        if (appWidgetId == 0) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("appWidgetId", appWidgetId);
            setResult(RESULT_CANCELED, resultIntent);
            finish();
            return;
        }

        // FLAG_UPDATE_CURRENT keeps the one pending intent with request code 0 live, so every
        // configured widget shares it and an earlier widget's tap still works.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, ActivityMainEntry.createLaunchIntent(this),
                PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews widgetView = new RemoteViews(getPackageName(),
                R.layout.widget_flashlight);
        widgetView.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
        // The layout must be pushed before the OK result, because the host shows the widget as
        // soon as configuration succeeds.
        appWidgetManager.updateAppWidget(appWidgetId, widgetView);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("appWidgetId", appWidgetId);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
