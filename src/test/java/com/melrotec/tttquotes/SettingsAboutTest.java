/*
 * Opens pages two levels deep: a menu button starts a ListingActivity, and a tapped row in it
 * starts the page, each built with Screens.next. Settings row 0 is the notification checkbox and
 * row 1 the theme picker. About rows 0 and 1 are the author and company pages. The theme test
 * passes each result on by hand with receiveResult, from the page to the list to the menu.
 */
package com.melrotec.tttquotes;

import static com.melrotec.tttquotes.Screens.acceptEula;
import static com.melrotec.tttquotes.Screens.context;
import static com.melrotec.tttquotes.Screens.next;
import static com.melrotec.tttquotes.Screens.tap;
import static com.melrotec.tttquotes.Screens.tapRow;
import static com.melrotec.tttquotes.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Widget settings, theme settings and the about pages, each from the menu's list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

	private MainActivity mMain;
	/** The list that page() opened last. */
	private Activity mList;

	@Before
	public void start() {
		acceptEula();
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The page behind row of the list that button opens. */
	private Activity page(int button, int row) throws Exception {
		tap(mMain, button);
		mList = next(mMain);
		tapRow(mList, row);
		return next(mList);
	}

	private static String link(Activity page) {
		// Returns the first URL span in the page's second author text.
		TextView author2 = (TextView) page.findViewById(R.id.textView_author2);
		return author2.getUrls()[0].getURL();
	}

	@Test
	public void notificationCheckboxPersists() throws Exception {
		Activity page = page(R.id.button_Settings, 0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_settings_widget).getVisibility());
		CheckBox box = (CheckBox) page.findViewById(R.id.checkbox_notification);
		assertTrue(box.isChecked());
		// Unchecking writes notification=false to the DailyQuote preferences at once. A newly
		// opened page reads it back unchecked, while the unset default is checked.
		box.performClick();
		assertFalse(context().getSharedPreferences("DailyQuote", 0).getBoolean("notification",
				true));

		page = page(R.id.button_Settings, 0);
		assertFalse(((CheckBox) page.findViewById(R.id.checkbox_notification)).isChecked());
	}

	@Test
	public void themePickSavesAndRestartsTheMenuThroughTheChain() throws Exception {
		Activity page = page(R.id.button_Settings, 1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.radioGroup_Theme).getVisibility());
		// Theme 3 stores 3 under "theme" and finishes the page with result code 1.
		tap(page, R.id.radioButton_Theme3);
		assertEquals(3, context().getSharedPreferences("DailyQuote", 0).getInt("theme", 0));
		assertTrue(page.isFinishing());
		assertEquals(1, shadowOf(page).getResultCode());

		// Result 1 passed up makes the list finish with 1 as well. The menu then finishes on it
		// and starts a new MainActivity, which paints theme 3's bg_moonlight background.
		shadowOf(mList).receiveResult(page.getIntent(), 1, shadowOf(page).getResultIntent());
		assertTrue(mList.isFinishing());
		assertEquals(1, shadowOf(mList).getResultCode());

		shadowOf(mMain).receiveResult(mList.getIntent(), 1, shadowOf(mList).getResultIntent());
		assertTrue(mMain.isFinishing());
		Activity restarted = next(mMain);
		assertEquals(MainActivity.class, restarted.getClass());
		assertEquals(R.drawable.bg_moonlight, shadowOf(
				restarted.findViewById(R.id.layout_icon).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aboutPagesLinkTheAuthorAndTheCompany() throws Exception {
		Activity author = page(R.id.button_About, 0);
		assertEquals(View.VISIBLE, author.findViewById(R.id.linearLayout_author1).getVisibility());
		assertEquals(context().getString(R.string.title_author),
				text(author, R.id.textView_Banner));
		assertEquals("http://www.facebook.com/ExampleAuthorPage", link(author));
		// The image button opens a view intent of its own, separate from the author text's link.
		tap(author, R.id.img_facebook_link);
		Intent open = shadowOf(author).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://www.facebook.com/groups/example-quotes-group", open.getDataString());

		Activity company = page(R.id.button_About, 1);
		assertEquals(context().getString(R.string.about_melrotec),
				text(company, R.id.textView_author2));
		assertEquals("http://www.company.example", link(company));
		// The company page hides the vin view.
		assertEquals(View.GONE, company.findViewById(R.id.vin).getVisibility());
		tap(company, R.id.img_facebook_link);
		assertEquals("http://www.facebook.com/pages/Example-Company/000000000000000",
				shadowOf(company).getNextStartedActivity().getDataString());
	}
}
