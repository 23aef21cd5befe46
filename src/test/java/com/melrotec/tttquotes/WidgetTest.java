/*
 * Tests the home-screen widget, MyAlarmService and the widget's tap. Before each test the
 * DailyQuote preferences set quoteNo to 7, and one widget is created, whose inflated view is kept
 * in mWidget. ShadowProviderWidgets sends updates made by provider to every widget of that
 * provider, so mWidget reflects them. The service tests check the daily position in
 * dailyQuoteIndex, the chosen quote id in quoteNo, the widget texts and the notification.
 */
package com.melrotec.tttquotes;

import static com.melrotec.tttquotes.Screens.acceptEula;
import static com.melrotec.tttquotes.Screens.context;
import static com.melrotec.tttquotes.Screens.next;
import static com.melrotec.tttquotes.Screens.quote;
import static com.melrotec.tttquotes.Screens.shown;
import static com.melrotec.tttquotes.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget, the daily service and the widget's tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ShadowProviderWidgets.class)
public class WidgetTest {

	/** As on a device, an update by provider reaches each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class ShadowProviderWidgets extends ShadowAppWidgetManager {
		/**
		 * Resolves the provider to its widget ids and applies the views to each of them.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * The preference file that the widget and the service both read and write.
	 */
	private final SharedPreferences mDaily = context().getSharedPreferences("DailyQuote", 0);
	private ShadowAppWidgetManager mWidgets;
	private View mWidget;

	@Before
	public void addWidget() {
		// Seeded before the widget is created, because the widget's first update shows quoteNo's
		// quote.
		mDaily.edit().putInt("quoteNo", 7).commit();
		mWidgets = shadowOf(AppWidgetManager.getInstance(context()));
		int id = mWidgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
		mWidget = mWidgets.getViewFor(id);
	}

	private String widgetText(int id) {
		return ((TextView) mWidget.findViewById(id)).getText().toString();
	}

	private void runService() {
		// Creates the service and delivers one start command with flags 0 and start id 1.
		Robolectric.buildService(MyAlarmService.class).create().startCommand(0, 1);
	}

	@Test
	public void widgetShowsTheDailyQuoteAndSchedulesSixOClock() {
		// The manifest must register MyWidgetProvider for widget updates.
		assertEquals(MyWidgetProvider.class.getName(), context().getPackageManager()
				.queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), 0)
				.get(0).activityInfo.name);
		assertEquals(quote(7), widgetText(R.id.widget_textview));

		ShadowAlarmManager alarms = shadowOf(context().getSystemService(AlarmManager.class));
		// The widget schedules a daily repeating alarm at 06:00 that starts MyAlarmService, and
		// onDisabled cancels it.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(MyAlarmService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		new MyWidgetProvider().onDisabled(context());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void serviceAdvancesOncePerDayAndNotifies() {
		runService();
		// Position 1 of the daily order holds the quote expected from the first run.
		int quoteNo = new QuotesDbAdapter(context()).getRandomQuote(1).getInt(1);
		// A first run moves dailyQuoteIndex from 0 to 1 and stores that quote's id. It also shows
		// the quote under the New Bliss title and posts notification 1.
		assertEquals(1, mDaily.getInt("dailyQuoteIndex", 0));
		assertEquals(quoteNo, mDaily.getInt("quoteNo", 0));
		assertEquals(quote(quoteNo), widgetText(R.id.widget_textview));
		assertEquals("New Bliss", widgetText(R.id.widget_title));
		NotificationManager notes = context().getSystemService(NotificationManager.class);
		assertEquals("New Bliss", shadowOf(notes).getNotification(1).tickerText);

		notes.cancelAll();
		// A second run leaves the index at 1 and posts nothing.
		runService();
		assertEquals(1, mDaily.getInt("dailyQuoteIndex", 0));
		assertEquals(0, shadowOf(notes).size());
	}

	@Test
	public void serviceWrapsAfterTheLastQuoteAndHonoursTheNotificationSetting() {
		// Starting from 12, the last position, the index wraps to 1 and the test expects quote 1.
		// With notification false, nothing is posted.
		mDaily.edit().putInt("dailyQuoteIndex", 12).putBoolean("notification", false).commit();
		runService();
		assertEquals(1, mDaily.getInt("dailyQuoteIndex", 0));
		assertEquals(1, mDaily.getInt("quoteNo", 0));
		assertEquals(quote(1), widgetText(R.id.widget_textview));
		assertEquals(0, shadowOf(context().getSystemService(NotificationManager.class)).size());
	}

	@Test
	public void widgetTapOpensTheDailyQuote() throws Exception {
		acceptEula();
		// The tap starts MainActivity with extras, which finishes and forwards to DetailsActivity
		// at index 6, showing quote 7, the widget's quoteNo.
		mWidget.findViewById(R.id.widget_textview).performClick();
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		assertTrue(main.isFinishing());
		DetailsActivity details = (DetailsActivity) next(main);
		assertEquals(6, details.getIntent().getIntExtra("index", 0));
		assertEquals(shown(7), text(details, R.id.textView_Quote));
	}
}
