/*
 * Wraps the SQLite database of quotes, which holds a quotes table with a favourite flag and a
 * table with a shuffled order of quote ids. The inner helper builds both from the "quotes_list"
 * string array the first time the database is opened, and rebuilds them on a version change. Each
 * public query opens the database, runs, moves the cursor to its first row and closes the helper
 * before returning the cursor. A null cursor means the query threw.
 */
package com.melrotec.tttquotes;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

/*
 * This Class is used to access the Database . 
 */
public class QuotesDbAdapter {
	// Database fields
	private static final String TAG = null;
	private static final String DATABASE_NAME = "dailyquotes";
	private static final String TABLE_NAME = "quoteslist";
	/**
	 * Raising this value drops and rebuilds both tables, losing the favourite flags.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String QUOTES_ID = "_id";
	private static final String QUOTES_NAME = "name";
	private static final String FAV = "fav";
	private static final String RANDOM_QUOTE_TABLE = "random_quote_table";
	private static final String RANDOM_QUOTE_ID = "random_quote_id";
	/**
	 * The columns in order are _id, name and fav, so cursor column 1 is the quote text.
	 */
	private static final String CREATE = "create table " + TABLE_NAME + " ( "
			+ QUOTES_ID + " integer primary key autoincrement , " + QUOTES_NAME
			+ " text" + " , " + FAV + " integer)";
	/**
	 * The columns are random_quote_id and then the quote's _id, so column 1 holds the quote id.
	 */
	private static final String CREATE_RANDOM_QUOTE_TABLE = "create table "
			+ RANDOM_QUOTE_TABLE + " ( " + RANDOM_QUOTE_ID
			+ " integer primary key autoincrement , " + QUOTES_ID
			+ " integer )";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private Context mCtx;

	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE);
			db.execSQL(CREATE_RANDOM_QUOTE_TABLE);
			// The shuffled ids 1 to n assume that the inserts below get the autoincrement _ids 1
			// to n in order.
			dailyQuoteRandomList(db);
			insertQuotesData(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + RANDOM_QUOTE_TABLE);
			onCreate(db);
		}
	}

	public QuotesDbAdapter(Context ctx) {
		this.mCtx = ctx;
		// Opening once forces the helper to create or upgrade the database, so later calls find
		// the tables.
		open();
		close();
	}

	public QuotesDbAdapter open() {
		try {
			mDbHelper = new DatabaseHelper(mCtx);
			mDb = mDbHelper.getWritableDatabase();
		} catch (Exception e) {

			Log.e("QuotesDbAdapter.java", "Cannot open the database", e);
			// The caller gets the failure, not a missing or closed database.
			throw e;
		}
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	// Insert quote name data to quote list table
	public void insertQuotesData(SQLiteDatabase db) {
		String[] mArrays = mCtx.getResources().getStringArray(
		 mCtx.getResources().getIdentifier("quotes_list",
		 "array", mCtx.getPackageName()));
		for (int quotes = 0; quotes < mArrays.length; quotes++) {
			// Single quotes are doubled for SQL, so the text it's is written as 'it''s'; a row
			// that still fails is skipped.
			try {
				db.execSQL("insert into " + TABLE_NAME
						+ " ( " + QUOTES_NAME + " , " + FAV
						+ ")values" + "('"
						+ mArrays[quotes].replace("'", "''") + "' , 0)");
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	public void createRandomTableExplicitly() {
		open();
		// The plain create statement fails if the table already exists, so this is only for a
		// database lacking it.
		mDb.execSQL(CREATE_RANDOM_QUOTE_TABLE);
		dailyQuoteRandomList(mDb);
		close();
	}

	// Creates random list and add these to RandomQuoteTable
	public void dailyQuoteRandomList(SQLiteDatabase db) {
		 String[] mArrays = mCtx.getResources().getStringArray(
		 mCtx.getResources().getIdentifier("quotes_list",
		 "array", mCtx.getPackageName()));
		ArrayList<Integer> mArrayList = new ArrayList<Integer>();
		for (int quotes = 1; quotes <= mArrays.length; quotes++) {
			 mArrayList.add(quotes);
		}
		// With 3 quotes, [1,2,3] may shuffle to [3,1,2]; the rows then get random_quote_id 1, 2
		// and 3, holding quote ids 3, 1 and 2.
		Collections.shuffle(mArrayList);
		for (int quotes = 0; quotes < mArrayList.size(); quotes++) {
			db.execSQL("insert into " + RANDOM_QUOTE_TABLE + " ( "
					+ QUOTES_ID + " ) values(" + String.valueOf(mArrayList.get(quotes))
					+ ")");
		}
	}

	public Cursor getRandomQuote(int mIndex) {
		Cursor mCrsr = null;
		this.open();
		try {
			mCrsr = mDb.rawQuery("select * from " + RANDOM_QUOTE_TABLE
					+ " where " + RANDOM_QUOTE_ID + " = " + mIndex, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mCrsr != null) {
			mCrsr.moveToFirst();
			close();
		} else {
			close();
			return null;
		}
		return mCrsr;
	}

	// Fetch All Quotes from db
	public Cursor getQuotesData() {
		Cursor mCrsr = null;
		this.open();
		try {
			mCrsr = mDb.rawQuery("select * from " + TABLE_NAME, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mCrsr != null) {
			mCrsr.moveToFirst();
			close();
		} else {
			close();
			return null;
		}
		return mCrsr;

	}

	// Fetch single quote
	public Cursor getSingleQuote(int position) {
		Cursor mCrsr = null;
		this.open();
		try {
			mCrsr = mDb.rawQuery("select * from " + TABLE_NAME + " where "
					+ QUOTES_ID + " = " + position, null);
		} catch (Exception e) {
		}
		if (mCrsr != null) {
			// An unknown id gives an empty cursor, not null, and moveToFirst then leaves it with
			// no row.
			mCrsr.moveToFirst();
			close();
		} else {
			close();
			return null;
		}
		return mCrsr;
	}

	public void setFavorite(int position, int mFavoriteValue) {
		this.open();
		try {
			// The value is stored as given; getFavorite and filterQuotes treat only 1 as a
			// favourite.
			mDb.execSQL("update " + TABLE_NAME + " set " + FAV + " = "
					+ mFavoriteValue + " where " + QUOTES_ID + " = " + position);
		} catch (Exception e) {
		}
		close();
	}

	public Cursor getFavorite() {
		Cursor mCrsr = null;
		this.open();
		try {
			mCrsr = mDb.rawQuery("select * from " + TABLE_NAME + " where "
					+ FAV + " = 1", null);
		} catch (Exception e) {
		}
		if (mCrsr != null) {
			mCrsr.moveToFirst();
			close();
		} else {
			close();
			return null;
		}
		return mCrsr;
	}

	// This method filters the data according to the input query
	public Cursor filterQuotes(String mFilterText, int mView) {
		Cursor mCursor = null;
		this.open();
		// A value of 1 searches every quote, and any other value searches only favourites. The
		// bound text is wrapped in %, so love matches any name containing it, ignoring ASCII case.
		if (mView == 1) {
			try {
				mCursor = mDb.query(TABLE_NAME, new String[] { QUOTES_ID,
						QUOTES_NAME, FAV },
						QUOTES_NAME + " like ?", new String[] { "%" + mFilterText + "%" },
						null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				mCursor = mDb.rawQuery("select * from " + TABLE_NAME
						+ " where " + FAV + " " + "= 1" + " and " + QUOTES_NAME
						+ " like ?", new String[] { "%" + mFilterText + "%" });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mCursor != null) {
			mCursor.moveToFirst();
			close();
		} else {
			close();
			return null;
		}
		return mCursor;
	}

}
