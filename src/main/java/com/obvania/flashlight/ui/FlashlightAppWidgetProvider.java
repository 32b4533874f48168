/*
 * For each placed widget, builds a RemoteViews whose root opens the app's main entry activity when
 * tapped, then pushes it to the widget host.
 */
package com.obvania.flashlight.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obvania.flashlight.R;

public final class FlashlightAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i : appWidgetIds) {
			Intent createLaunchIntent = ActivityMainEntry.createLaunchIntent(context);
			int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			// Request code 0 and an equal intent for every id mean all widgets share one
			// PendingIntent. FLAG_UPDATE_CURRENT refreshes its contents, and Android 12 requires
			// FLAG_IMMUTABLE or FLAG_MUTABLE to be stated explicitly.
			PendingIntent activity = PendingIntent.getActivity(context, 0, createLaunchIntent, flags);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_flashlight);
			remoteViews.setOnClickPendingIntent(R.id.widget_root,activity);
			appWidgetManager.updateAppWidget(i, remoteViews);
		}
	}
}
