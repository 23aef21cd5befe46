/*
 * Refreshes the home-screen widget with the daily quote each time the alarm starts this service.
 * On a new day it moves one step through the shuffled order in QuotesDbAdapter and saves the new
 * position and quote id in the "DailyQuote" preferences. Once the position reaches the quote
 * count, it wraps back to the first quote. The chosen quote's text is then pushed to every
 * MyWidgetProvider widget, and a notice is posted when enabled.
 */
package com.melrotec.tttquotes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Random;

public class MyAlarmService extends Service {
		
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Calendar mCalendar = Calendar.getInstance();
		QuotesDbAdapter mQuotesDbAdapter = new QuotesDbAdapter(getBaseContext());
		Cursor mAllCursor = mQuotesDbAdapter.getQuotesData();
		// Only the row count is used, as the upper bound for the position and the range of the
		// random fallback.
		int mTotalQuotes = mAllCursor.getCount();
		mAllCursor.close();
		RemoteViews remoteViews = new RemoteViews(getBaseContext()
				.getPackageName(), R.layout.widget_layout);
		SharedPreferences myDailyPrefs = getBaseContext().getApplicationContext().getSharedPreferences("DailyQuote", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = myDailyPrefs.edit();
		// The position counts rows of the shuffled table from 1, and the default 0 makes the first
		// advance land on row 1.
		int mIndex = myDailyPrefs.getInt("dailyQuoteIndex", 0);
		int mDailyQuoteId = myDailyPrefs.getInt("quoteNo", 1);
		Intent mainIntent = new Intent(getBaseContext(),
				MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		mainIntent.putExtra("index", mIndex);
		mainIntent.putExtra("category", ListingFragment.DAILY_QUOTES);
		PendingIntent pendingintent = PendingIntent.getActivity(getBaseContext(), 0, mainIntent, 0);
		// Advance to the next quote once per day
		if(myDailyPrefs.getInt("date", 32) != mCalendar.get(Calendar.DATE) && mIndex < mTotalQuotes){
			// The stored day of month defaults to 32, which no date equals, so the first run
			// always advances.
			mIndex = mIndex + 1;
			editor.putInt("dailyQuoteIndex", mIndex);
			try {
				Cursor mCursor = mQuotesDbAdapter.getRandomQuote(mIndex);
				// Column 1 is the quote's _id. An empty cursor makes this throw, which falls
				// through to the random pick below.
				mDailyQuoteId = mCursor.getInt(1);
				mCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("MyAlarmService.java", "*******Not able to access RandomQuoteTable*******" + e.getMessage());
				// The fallback picks an id from 1 to mTotalQuotes; with 10 quotes,
				// nextInt(10) + 1 gives 1 to 10.
				mDailyQuoteId = new Random(System.currentTimeMillis()).nextInt(mTotalQuotes) + 1;
			}
			editor.putInt("quoteNo", mDailyQuoteId);
			editor.commit();
			remoteViews.setTextViewText(R.id.widget_title, "New Bliss");
			if(myDailyPrefs.getBoolean("notification", true))
			{
				updateNotification();
			}
		}else if(mIndex >= mTotalQuotes)
		{
			// This runs whenever the position has reached the count, even on the same day: with 10
			// quotes, position 10 resets to 1 and shows quote id 1 rather than the first shuffled
			// entry.
			mIndex = 1;
			mDailyQuoteId = mIndex;
			editor.putInt("dailyQuoteIndex", mIndex);
			editor.putInt("quoteNo", mIndex);
			editor.commit();
			if(myDailyPrefs.getBoolean("notification", true))
			{
				updateNotification();
			}
		}
		ComponentName cn = new ComponentName(getBaseContext(), MyWidgetProvider.class);
		// Saving today's day of month after either branch makes later runs on the same day skip
		// the advance.
		editor.putInt("date", mCalendar.get(Calendar.DATE));
		editor.commit();
        remoteViews.setTextViewText(R.id.widget_title, "New Bliss");
		Cursor mQuoteCursor = mQuotesDbAdapter.getSingleQuote(mDailyQuoteId);
		// Column 1 of the quotes table is the quote text.
		remoteViews.setTextViewText(R.id.widget_textview, mQuoteCursor.getString(1));
		mQuoteCursor.close();
		remoteViews.setOnClickPendingIntent(R.id.widget_textview, pendingintent);
		AppWidgetManager.getInstance(getBaseContext()).updateAppWidget(cn, remoteViews);
		// The work is done until the next alarm starts the service again.
		stopSelf(startId);
	}
	
	 public void updateNotification()
	    {
		 	NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        Notification notification = new Notification(R.drawable.ic_launcher, "New Bliss", System.currentTimeMillis());
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        Intent notificationIntent = new Intent(getBaseContext(), MainActivity.class);
	        PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, 0);
	        notification.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name), "New bliss available" , contentIntent);
	        // Id 1 is fixed, so a newer notice replaces any earlier one still showing.
	        mNotificationManager.notify(1, notification);
	    }

}
