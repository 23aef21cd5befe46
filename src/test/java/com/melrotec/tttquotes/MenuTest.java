/*
 * Checks MainActivity's portrait menu once the EULA is accepted. It covers the default theme
 * background, the category each list button sends to ListingActivity, and the two buttons that
 * leave the list flow.
 */
package com.melrotec.tttquotes;

import static com.melrotec.tttquotes.Screens.acceptEula;
import static com.melrotec.tttquotes.Screens.context;
import static com.melrotec.tttquotes.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private MainActivity mMain;

	@Before
	public void start() {
		acceptEula();
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void menuOpensEachListAndPaintsTheDefaultTheme() {
		// holiday_theme is the background shown when no theme has been chosen.
		assertEquals(R.drawable.holiday_theme, shadowOf(
				mMain.findViewById(R.id.layout_icon).getBackground()).getCreatedFromResId());

		int[] buttons = { R.id.button_Quotes, R.id.button_FavQuotes, R.id.button_About,
				R.id.button_Settings };
		// Quotes sends 1, favourites 2, about 6 and settings 5. Started intents queue in tap
		// order, so each getNextStartedActivity reads the matching tap.
		int[] categories = { 1, 2, 6, 5 };
		for (int i = 0; i < buttons.length; i++) {
			tap(mMain, buttons[i]);
			Intent intent = shadowOf(mMain).getNextStartedActivity();
			assertEquals(ListingActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(categories[i], intent.getIntExtra("category", 0));
		}
		// Only Settings waits for a result.
		assertEquals(5, shadowOf(mMain).getNextStartedActivityForResult().intent
				.getIntExtra("category", 0));
	}

	@Test
	public void ourWorkOpensTheMarketAndExitFinishes() {
		tap(mMain, R.id.button_OurWork);
		Intent intent = shadowOf(mMain).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The view intent carries market_link as its data, and Exit only finishes the menu.
		assertEquals(context().getString(R.string.market_link), intent.getDataString());

		tap(mMain, R.id.button_Exit);
		assertTrue(mMain.isFinishing());
	}
}
