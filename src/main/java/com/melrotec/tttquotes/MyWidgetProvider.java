/*
 * Draws the current daily quote on the widget and keeps a repeating alarm that starts
 * MyAlarmService once a day. onUpdate reads the stored quote id from the shared "DailyQuote"
 * preferences, shows that quote, and then schedules the alarm again. onDisabled cancels the same
 * alarm when the last widget goes away.
 */
package com.melrotec.tttquotes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * This is simple widget provider class for widget on Launcher.
 */

public class MyWidgetProvider extends AppWidgetProvider{

	/**
	 * The alarm fields are rebuilt in each callback, so onDisabled does not rely on values left by
	 * onUpdate.
	 */
	PendingIntent mAlarmIntent;
	
	AlarmManager mAlarmManager;
	
	SharedPreferences myDailyPrefs;
	
	SharedPreferences.Editor editor;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		myDailyPrefs = context.getApplicationContext().getSharedPreferences("DailyQuote", Context.MODE_PRIVATE);
		editor = myDailyPrefs.edit();
		// This defaults to quote id 1 until MyAlarmService has stored a choice.
		int mQuoteNo = myDailyPrefs.getInt("quoteNo", 1);
		QuotesDbAdapter mQuotesDbAdapter = new QuotesDbAdapter(context);
		Intent intent = new Intent(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Category" , "DailyBliss");
		intent.putExtras(bundle);
		PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, 0);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		Cursor mQuoteCursor = mQuotesDbAdapter.getSingleQuote(mQuoteNo);
		remoteViews.setTextViewText(R.id.widget_textview, mQuoteCursor.getString(1));
		mQuoteCursor.close();
		remoteViews.setOnClickPendingIntent(R.id.widget_textview, pendingintent);
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

		// Schedule the daily quote update at 6:00
		Calendar calendar = Calendar.getInstance();
        // The time is set to 6:00 today; if that time has passed, AlarmManager fires the first run
        // at once and then repeats daily.
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With the same component and request code 0, each onUpdate replaces the earlier alarm
        // instead of adding one, and onDisabled can match it to cancel.
        mAlarmIntent = PendingIntent.getService(context, 0, new Intent(context, MyAlarmService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmIntent);
	}

	@Override
	public void onDisabled(Context context) {
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmIntent = PendingIntent.getService(context, 0, new Intent(context, MyAlarmService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.cancel(mAlarmIntent);
        super.onDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

	}
}
