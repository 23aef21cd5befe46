/*
 * Checks the list screen that the menu opens for all quotes and for favourites: row contents, the
 * text filter, the empty-favourites message, and the extras a tapped row sends to DetailsActivity.
 * Each test accepts the EULA first so MainActivity shows its menu at once. It then taps a menu
 * button and builds the started ListingActivity through Screens.next. Rows are read straight from
 * the ListView's adapter as maps keyed "_id" and "name".
 */
package com.melrotec.tttquotes;

import static com.melrotec.tttquotes.Screens.acceptEula;
import static com.melrotec.tttquotes.Screens.context;
import static com.melrotec.tttquotes.Screens.next;
import static com.melrotec.tttquotes.Screens.quote;
import static com.melrotec.tttquotes.Screens.tap;
import static com.melrotec.tttquotes.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The quotes list and the favourites list, opened from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

	private MainActivity mMain;

	@Before
	public void start() {
		// Without a stored acceptance MainActivity raises its EULA dialog, as StartTest shows.
		acceptEula();
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Taps a menu button on mMain and builds the activity that tap started.
	 */
	private Activity open(int button) throws Exception {
		tap(mMain, button);
		return next(mMain);
	}

	private static ListAdapter rows(Activity list) {
		return ((ListView) list.findViewById(android.R.id.list)).getAdapter();
	}

	private static String row(Activity list, int position, String key) {
		// Each adapter item is a map in which _id holds the quote id and name holds its text.
		return ((Map<?, ?>) rows(list).getItem(position)).get(key).toString();
	}

	/**
	 * Typing into quotesFilter narrows the rows, and an empty string brings them all back, which
	 * the favourites test relies on.
	 */
	private static void type(Activity list, String text) {
		((EditText) list.findViewById(R.id.quotesFilter)).setText(text);
	}

	@Test
	public void quotesAreNumberedFilteredAndOpenOnTap() throws Exception {
		Activity list = open(R.id.button_Quotes);
		assertEquals(context().getString(R.string.quotes), Screens.text(list, R.id.tv_Label));
		assertEquals(12, rows(list).getCount());
		// Row 2 is quote 3, since ids run from 1 to 12 in row order.
		assertEquals("3", row(list, 2, "_id"));
		assertEquals(quote(3), row(list, 2, "name"));

		// Two quotes contain "road", and the apostrophe in "don't" matches literally, leaving only
		// quote 4.
		type(list, "road");
		assertEquals(2, rows(list).getCount());
		type(list, "don't");
		assertEquals(1, rows(list).getCount());
		assertEquals(quote(4), row(list, 0, "name"));

		// Filtered row 0 still sends quote 4's index 3 (its id minus one), its id as Uid and
		// category 1, in an intent started for a result.
		tapRow(list, 0);
		Intent details = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(3, details.getIntExtra("index", -1));
		assertEquals(4, details.getIntExtra("Uid", -1));
		assertEquals(1, details.getIntExtra("category", -1));
	}

	@Test
	public void favouritesListShowsMessageWhenEmpty() throws Exception {
		// With no favourites, the tv_no_fav message shows and the list is empty.
		Activity list = open(R.id.button_FavQuotes);
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_fav).getVisibility());
		assertEquals(0, rows(list).getCount());
	}

	@Test
	public void favouritesListFiltersAndOpensWithTheirIds() throws Exception {
		QuotesDbAdapter db = new QuotesDbAdapter(context());
		db.setFavorite(5, 1);
		db.setFavorite(8, 1);
		Activity list = open(R.id.button_FavQuotes);
		assertEquals(View.GONE, list.findViewById(R.id.tv_no_fav).getVisibility());
		assertEquals(2, rows(list).getCount());
		// With 5 marked before 8, row 1 is quote 8.
		assertEquals("8", row(list, 1, "_id"));

		// Quotes 1, 4 and 8 hold an apostrophe; only 8 is a favourite.
		type(list, "'");
		assertEquals(1, rows(list).getCount());
		assertEquals("8", row(list, 0, "_id"));
		type(list, "");
		// After the filter is cleared, row 1 (quote 8) opens with index 1, its position among the
		// favourites rather than its id minus one, and with category 2.
		tapRow(list, 1);
		Intent details = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(1, details.getIntExtra("index", -1));
		assertEquals(8, details.getIntExtra("Uid", -1));
		assertEquals(2, details.getIntExtra("category", -1));
	}
}
