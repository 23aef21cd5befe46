/*
 * In the land configuration MainActivity shows the menu, the list and the quote together. Taps on
 * one pane update the others without starting activities. The tests check that list rows, quote
 * buttons and menu buttons keep the panes in step, and that a theme pick repaints the panes in
 * place instead of restarting.
 */
package com.melrotec.tttquotes;

import static com.melrotec.tttquotes.Screens.acceptEula;
import static com.melrotec.tttquotes.Screens.shown;
import static com.melrotec.tttquotes.Screens.tap;
import static com.melrotec.tttquotes.Screens.tapRow;
import static com.melrotec.tttquotes.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Landscape: menu, list and quote side by side in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TwoPaneTest {

	private MainActivity mMain;

	@Before
	public void start() {
		acceptEula();
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private ListView list() {
		return (ListView) mMain.findViewById(android.R.id.list);
	}

	/**
	 * Reads which drawable resource a view's background was inflated from.
	 */
	private int background(int id) {
		return shadowOf(mMain.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void panesFollowTheMenuTheListAndTheQuoteButtons() {
		// The quotes list and its first quote show before any tap.
		assertEquals(12, list().getAdapter().getCount());
		assertEquals(shown(1), text(mMain, R.id.textView_Quote));

		// Row 4 shows quote 5. Next then moves to 6 and also checks row 5 in the list.
		tapRow(mMain, 4);
		assertEquals(shown(5), text(mMain, R.id.textView_Quote));
		tap(mMain, R.id.btn_next);
		assertEquals(shown(6), text(mMain, R.id.textView_Quote));
		assertEquals(5, list().getCheckedItemPosition());
		tap(mMain, R.id.btn_like);
		// Once the quote is marked, the button's label switches to UnMark Fav.
		assertEquals("UnMark Fav", text(mMain, R.id.btn_like));

		tap(mMain, R.id.button_FavQuotes);
		// Favourites now hold only quote 6, so unmarking it leaves the no-favourites text in the
		// quote pane.
		assertEquals(1, list().getAdapter().getCount());
		assertEquals(shown(6), text(mMain, R.id.textView_Quote));
		tap(mMain, R.id.btn_like);
		assertEquals("No favorites yet, use FAV button.", text(mMain, R.id.textView_Quote));

		tap(mMain, R.id.btn_random);
		// Random still yields a complete quote with a matching header after the favourites have
		// emptied.
		String random = text(mMain, R.id.textView_Quote);
		assertEquals(shown(Integer.parseInt(random.split(" ")[1])), random);
	}

	@Test
	public void themePickRepaintsThePanesInPlace() {
		// Settings row 1 is the theme picker. Theme 5 repaints the main layout and the quote pane
		// while the menu keeps running.
		tap(mMain, R.id.button_Settings);
		tapRow(mMain, 1);
		tap(mMain, R.id.radioButton_Theme5);
		assertEquals(R.drawable.bg_heart_nature, background(R.id.linearLayout_Main));
		assertEquals(R.drawable.bg_rounded_corners_twhite, background(R.id.scrollView_Quote));
		assertFalse(mMain.isFinishing());
	}
}
