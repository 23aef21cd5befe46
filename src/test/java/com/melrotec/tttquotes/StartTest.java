/*
 * Checks the app's start sequence. The launch intent opens the first splash, which after two
 * seconds starts QuoteSplashScreen and finishes. That splash in turn starts MainActivity within
 * three more seconds and finishes. The EULA tests use MainActivity's dialog id 0 and the "EULA"
 * preferences, where both accepted and the stored version must match for the dialog to stay away.
 */
package com.melrotec.tttquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash chain and the EULA gate.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void launcherRunsBothSplashesIntoMainActivity() {
		Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(
				mContext.getPackageName());
		SplashScreenMelrotec splash = Robolectric.buildActivity(
				SplashScreenMelrotec.class, launch).setup().get();

		// Nothing has started at 1.9 s, and 100 ms more reaches 2 s and starts the next splash, so
		// the delay is two seconds to within this step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(QuoteSplashScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		QuoteSplashScreen quote = Robolectric.buildActivity(QuoteSplashScreen.class, next)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		next = shadowOf(quote).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(quote.isFinishing());
	}

	@Test
	public void eulaShowsUntilAgreedAndStoresTheVersion() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Dialog id 0 is the EULA, and it cannot be cancelled, so only its buttons close it.
		AlertDialog dialog = (AlertDialog) shadowOf(first).getDialogById(0);
		assertTrue(dialog.isShowing());
		assertEquals(mContext.getString(R.string.eula_tittle), shadowOf(dialog).getTitle());
		assertEquals(mContext.getString(R.string.eula_text), shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());

		// Agree stores accepted=true and version "1.3", and the looper idle lets the click's work
		// finish first.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences eula = mContext.getSharedPreferences("EULA", 0);
		assertTrue(eula.getBoolean("accepted", false));
		assertEquals("1.3", eula.getString("version", null));
		// Without extras the menu stays.
		assertFalse(first.isFinishing());

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A later start with the stored acceptance creates no dialog at all.
		assertNull(shadowOf(again).getDialogById(0));
	}

	@Test
	public void eulaAcceptedForAnotherVersionShowsAgain() {
		// An acceptance stored for version 1.2 does not count.
		mContext.getSharedPreferences("EULA", 0).edit().putBoolean("accepted", true)
				.putString("version", "1.2").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shadowOf(main).getDialogById(0).isShowing());
	}
}
