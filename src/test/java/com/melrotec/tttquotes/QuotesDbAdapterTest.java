/*
 * Tests QuotesDbAdapter against the database file it creates in the Robolectric application
 * context. First use fills twelve quotes and a daily order that holds each of their ids once.
 * Filters match apostrophes, and category 2 limits them to favourites. A file left at version 1 is
 * rebuilt, while one at version 3 makes the open throw.
 */
package com.melrotec.tttquotes;

import static com.melrotec.tttquotes.Screens.context;
import static com.melrotec.tttquotes.Screens.quote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The quote database, and the filter and favourite rules that the lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotesDbAdapterTest {

	private final QuotesDbAdapter mDb = new QuotesDbAdapter(context());

	@Test
	public void firstUseBuildsQuotesAndAShuffledDailyOrder() {
		// The returned cursor is already on its first row, and its columns are id, text and a
		// favourite flag that starts at 0.
		Cursor quotes = mDb.getQuotesData();
		assertEquals(12, quotes.getCount());
		for (int id = 1; id <= 12; id++) {
			assertEquals(id, quotes.getInt(0));
			assertEquals(quote(id), quotes.getString(1));
			assertEquals(0, quotes.getInt(2));
			quotes.moveToNext();
		}

		List<Integer> daily = new ArrayList<Integer>();
		// getRandomQuote takes a 1-based position in the daily order and returns the quote id in
		// column 1. Sorting the twelve ids must give 1 to 12, so every quote appears exactly once.
		// Position 13 is past the end and returns no rows.
		for (int position = 1; position <= 12; position++) {
			daily.add(mDb.getRandomQuote(position).getInt(1));
		}
		Collections.sort(daily);
		for (int id = 1; id <= 12; id++) {
			assertEquals(id, (int) daily.get(id - 1));
		}
		assertEquals(0, mDb.getRandomQuote(13).getCount());
	}

	@Test
	public void filterFindsApostrophesAndKeepsToFavourites() {
		// quote 4 is "Don't measure ...", quote 1 "... haven't ..."
		Cursor dont = mDb.filterQuotes("don't", 1);
		assertEquals(1, dont.getCount());
		assertEquals(4, dont.getInt(0));
		// Three quotes contain an apostrophe, so "'" alone matches three rows.
		assertEquals(3, mDb.filterQuotes("'", 1).getCount());

		// Category 2 searches favourites only, so nothing matches until quote 4 is marked.
		// setFavorite with 0 unmarks it, leaving quote 2.
		assertEquals(0, mDb.filterQuotes("don't", 2).getCount());
		mDb.setFavorite(4, 1);
		mDb.setFavorite(2, 1);
		assertEquals(4, mDb.filterQuotes("don't", 2).getInt(0));
		assertEquals(2, mDb.getFavorite().getCount());
		mDb.setFavorite(4, 0);
		assertEquals(2, mDb.getFavorite().getInt(0));
	}

	/**
	 * Replaces the database file with one holding only the quotes table at the given schema
	 * version, so the next adapter open meets that version.
	 */
	private static void installVersion(int version) {
		context().deleteDatabase("dailyquotes");
		SQLiteDatabase db = context().openOrCreateDatabase("dailyquotes", 0, null);
		db.execSQL("create table quoteslist ( _id integer primary key autoincrement , name text , fav integer)");
		db.setVersion(version);
		db.close();
	}

	@Test
	public void upgradeRebuildsTheTablesAndAFailedOpenIsReported() {
		installVersion(1);
		QuotesDbAdapter upgraded = new QuotesDbAdapter(context());
		assertEquals(12, upgraded.getQuotesData().getCount());
		// A row at position 12 after the rebuild shows that the daily-order table was recreated as
		// well as the quotes.
		assertEquals(1, upgraded.getRandomQuote(12).getCount());

		installVersion(3);
		assertThrows(SQLiteException.class, () -> new QuotesDbAdapter(context()));
	}
}
