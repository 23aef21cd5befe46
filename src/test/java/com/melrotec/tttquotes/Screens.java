/*
 * Static helpers shared by the Robolectric tests. They return the application context, seed the
 * EULA preferences that MainActivity checks, and build the activity another one last started. They
 * also tap a view or a list row and then drain the main looper, so posted work has run before the
 * caller asserts.
 */
package com.melrotec.tttquotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the device does for the tests: accepting the EULA, starting the activity that another
 * asked for, tapping views and rows.
 */
final class Screens {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** As if Agree had been tapped on this version. */
	static void acceptEula() {
		// A stored acceptance of any other version brings the dialog back, as StartTest shows, so
		// this must match the version MainActivity expects.
		context().getSharedPreferences("EULA", 0).edit().putBoolean("accepted", true)
				.putString("version", "1.3").commit();
	}

	/** Starts the activity that from asked for last, with its intent. */
	static Activity next(Activity from) throws ClassNotFoundException {
		// Takes the oldest queued start, including starts made for a result. If nothing was
		// started the intent is null and the call fails here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tapRow(Activity activity, int position) {
		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String quote(int id) {
		// The quotes_list array is 0-based while quote ids are 1-based.
		return context().getResources().getStringArray(R.array.quotes_list)[id - 1];
	}

	/** The quote screen's text for quote id. */
	static String shown(int id) {
		// 12 is the quote count the screen reports.
		return "Quote " + id + " of 12\n\n" + quote(id);
	}
}
