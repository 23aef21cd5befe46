/*
 * Lists quotes, favorites, settings or about items for the one category given in its arguments. A
 * chosen entry opens in a DetailsFragment beside the list or in DetailsActivity. onActivityCreated
 * reads the preferences, hooks up the filter box, detects two-pane mode and fills the list through
 * loadList. In two-pane mode it also picks the first checked row and its quote id before calling
 * showDetails. mCurCheckPosition and mUid are the shared state handed to the details screen. Each
 * database read opens new cursors and closes them after copying rows. Typing in the filter box
 * swaps the adapter for rows returned by QuotesDbAdapter.filterQuotes.
 */
package com.melrotec.tttquotes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ListingFragment extends ListFragment {

	/**
	 * Category codes are passed as the "category" argument and extra. Their order matters:
	 * onActivityCreated treats any code below RAN_QUOTE as a quote list with a stored position.
	 */
	public static final int QUOTES = 1;
	public static final int FAV_QUOTES = 2;
	public static final int DAILY_QUOTES = 3;
	public static final int RAN_QUOTE = 4;
	public static final int SETTING = 5;
	public static final int ABOUT = 6;

	/**
	 * Row to highlight, also passed as "index" to the details screen. It is saved under
	 * "curChoice".
	 */
	private int mCurCheckPosition = 0;
	/**
	 * Id of the selected quote, sent as "Uid" to the details screen.
	 */
	private int mUid = 0;
	/**
	 * Category last passed to LoadQuotesList. The filter searches all quotes only when this is
	 * QUOTES and uses favorites mode for any other value.
	 */
	private int mFilterMode;

	private boolean mDualPane;

	private Cursor mFavCrsr;
	private Cursor mAllQuoteCrsr;

	private QuotesDbAdapter mQuotesDbAdapter;

	private EditText mEditTextQuoteFilter;

	private TextWatcher textFilter = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// filterQuotes binds the text as a parameter, so it is passed as typed.
			String filterText = s.toString();

			if (mFilterMode == QUOTES) {

				// The cursor is closed right after loadFilterList copies its rows into maps, so
				// the adapter holds no open cursor.
				mAllQuoteCrsr = mQuotesDbAdapter.filterQuotes(filterText, mFilterMode);
				loadFilterList(mAllQuoteCrsr);
				mAllQuoteCrsr.close();
			} else {
				mFavCrsr = mQuotesDbAdapter.filterQuotes(filterText, mFilterMode);
				loadFilterList(mFavCrsr);
				mFavCrsr.close();
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {

		}
	};

	private SimpleAdapter mSimpleAdapter;

	private TextView mTextViewLabel;
	private SharedPreferences mDailyPrefrence;

	/**
	 * Values go into the arguments bundle because it is kept when the framework recreates the
	 * fragment, while fields are not.
	 */
	public static ListingFragment newInstance(int category, int quoteNo,
			int quotePos) {
		ListingFragment f = new ListingFragment();

		Bundle args = new Bundle();
		args.putInt("category", category);
		args.putInt("quoteNo", quoteNo);
		args.putInt("quotePos", quotePos);
		f.setArguments(args);

		return f;
	}

	/**
	 * The catch returns 0 when the fragment was created without an arguments bundle. A missing key
	 * also gives 0.
	 */
	public int getShownCategory() {
		try {
			return getArguments().getInt("category", 0);
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/**
	 * A missing key gives 1, but a missing bundle gives 0. getShownPos below follows the same
	 * rule.
	 */
	public int getShownQuote() {
		try {
			return getArguments().getInt("quoteNo", 1);
		} catch (NullPointerException e) {
			return 0;
		}
	}

	public int getShownPos() {
		try {
			return getArguments().getInt("quotePos", 1);
		} catch (NullPointerException e) {
			return 0;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		try {
			mQuotesDbAdapter = new QuotesDbAdapter(getActivity());
			mDailyPrefrence = getActivity().getSharedPreferences("DailyQuote",
					Activity.MODE_PRIVATE);

			mTextViewLabel = (TextView) getView().findViewById(R.id.tv_Label);
			mEditTextQuoteFilter = (EditText) getView().findViewById(
					R.id.quotesFilter);
			mEditTextQuoteFilter.addTextChangedListener(textFilter);

			if (savedState != null) {

				mCurCheckPosition = savedState.getInt("curChoice", 0);
			}

			// checkDualPane must run before loadList, because LoadQuotesList, loadSettings and
			// loadAbout read mDualPane.
			checkDualPane();
			loadList();

			if (mDualPane) {

				mFavCrsr = mQuotesDbAdapter.getFavorite();
				mAllQuoteCrsr = mQuotesDbAdapter.getQuotesData();

				getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

				// For QUOTES, FAV_QUOTES and DAILY_QUOTES, the quotePos argument picks the row in
				// the full quote cursor, and its first column becomes mUid. For example, quotePos
				// 4 reads the fifth quote.
				if (getShownCategory() < RAN_QUOTE) {

					mAllQuoteCrsr.moveToFirst();
					mAllQuoteCrsr.moveToPosition(getShownPos());

					mCurCheckPosition = getShownPos();
					mUid = mAllQuoteCrsr.getInt(0);

				} else if (getShownCategory() != RAN_QUOTE) {
					mCurCheckPosition = 0;
				}

				if (getShownCategory() == FAV_QUOTES) {

					if (mFavCrsr.getCount() == 0) {

						// With no favorites, the position is set one past the quote count. For
						// example, 100 quotes give 101.
						mCurCheckPosition = mAllQuoteCrsr.getCount() + 1;
					} else {
						mFavCrsr.moveToFirst();

						// When quotePos is past the last favorite, mUid comes from the last
						// favorite instead, while mCurCheckPosition still takes quotePos.
						if (!mFavCrsr.moveToPosition(getShownPos())) {
							mFavCrsr.moveToLast();
						}

						mCurCheckPosition = getShownPos();
						mUid = mFavCrsr.getInt(0);
					}
				}

				mFavCrsr.close();
				mAllQuoteCrsr.close();
				// The cursors are closed before showDetails, which needs only mCurCheckPosition
				// and mUid.
				showDetails(mCurCheckPosition);
			} else {

				LinearLayout mListLayout = (LinearLayout) getView()
						.findViewById(R.id.layout_list);

				SetTheme.setTheme(mDailyPrefrence.getInt("theme", DetailsFragment.HOLIDAY_THEME),
						mDualPane, mListLayout, null, null);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadList() {
		try {
			switch (getShownCategory()) {
			case QUOTES:
				LoadQuotesList(QUOTES);
				mTextViewLabel.setText(R.string.quotes);
				break;

			case FAV_QUOTES:
				LoadQuotesList(FAV_QUOTES);
				mTextViewLabel.setText(R.string.favorites);
				break;

			case DAILY_QUOTES:
				LoadQuotesList(DAILY_QUOTES);
				// The daily quote's row is quoteNo minus one, so quoteNo 7 selects row 6.
				mCurCheckPosition = mDailyPrefrence.getInt("quoteNo", 1) - 1;
				break;

			case RAN_QUOTE:
				LoadQuotesList(RAN_QUOTE);
				mAllQuoteCrsr = mQuotesDbAdapter.getQuotesData();
				Random myRandom = new Random(System.currentTimeMillis());

				// With no quotes, nextInt gets a bound of 0 and throws, and the catch below leaves
				// the list as loaded.
				mCurCheckPosition = myRandom.nextInt(mAllQuoteCrsr.getCount());
				// The quote id is taken as the row plus one, so row 0 maps to id 1.
				mUid = mCurCheckPosition + 1;

				mAllQuoteCrsr.close();
				break;

			case SETTING:
				loadSettings();
				break;

			case ABOUT:
				loadAbout();
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadSettings() {

		// The filter box is hidden for settings and about. INVISIBLE keeps its space in two-pane
		// mode, while GONE removes it in single pane.
		if (mDualPane) {
			mEditTextQuoteFilter.setVisibility(View.INVISIBLE);
		} else {
			mEditTextQuoteFilter.setVisibility(View.GONE);
		}

		mTextViewLabel.setText(R.string.settings);

		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.settings_list)));

	}

	private void loadAbout() {

		if (mDualPane) {
			mEditTextQuoteFilter.setVisibility(View.INVISIBLE);
		} else {
			mEditTextQuoteFilter.setVisibility(View.GONE);
		}
		mTextViewLabel.setText(R.string.about);

		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.about_list)));

	}

	private void checkDualPane() {

		View detailsFrame = getActivity().findViewById(R.id.details_frag);
		mDualPane = detailsFrame != null
				&& detailsFrame.getVisibility() == View.VISIBLE;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.showlist_screen, null);
	}

	/**
	 * Copies rows into "_id"/"name" maps for a SimpleAdapter. Favorites are labeled with their own
	 * first-column id. Every other category numbers its rows 1 to count.
	 */
	private void LoadQuotesList(int filterMode) {

		mFilterMode = filterMode;

		mQuotesDbAdapter = new QuotesDbAdapter(getActivity());
		mAllQuoteCrsr = mQuotesDbAdapter.getQuotesData();
		mFavCrsr = mQuotesDbAdapter.getFavorite();

		ArrayList<HashMap<String, String>> mQuotesList = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> m;

		if (filterMode == FAV_QUOTES) {
			// An empty favorites list leaves the adapter empty and sets the position to -1. In
			// single pane it also shows the tv_no_fav view.
			if (mFavCrsr.getCount() == 0) {
				mCurCheckPosition = -1;
				if (!mDualPane) {
					TextView mNoFavTv = (TextView) getView().findViewById(
							R.id.tv_no_fav);
					mNoFavTv.setVisibility(View.VISIBLE);
				}
			} else {
				for (int i = 1; i <= mFavCrsr.getCount(); i++) {

					m = new HashMap<String, String>();
					m.put("_id", Integer.toString(mFavCrsr.getInt(0)));
					m.put("name", mFavCrsr.getString(1));
					mQuotesList.add(m);
					mFavCrsr.moveToNext();
				}

			}
		} else {

			// All-quote rows are labeled by running count, not by column 0. onListItemClick turns
			// a label minus one back into a cursor row.
			for (int i = 1; i <= mAllQuoteCrsr.getCount(); i++) {

				m = new HashMap<String, String>();
				m.put("_id", Integer.toString(i));
				m.put("name", mAllQuoteCrsr.getString(1));
				mQuotesList.add(m);

				mAllQuoteCrsr.moveToNext();
			}

		}

		mSimpleAdapter = new SimpleAdapter(getActivity(), mQuotesList,
				R.layout.simple_list_item_2, new String[] { "_id", "name" },
				new int[] { R.id.Snum, R.id.Quote });

		// Both cursors are closed once their rows are copied, because the adapter keeps only the
		// maps.
		mAllQuoteCrsr.close();
		mFavCrsr.close();

		setListAdapter(mSimpleAdapter);

	}

	/**
	 * Labels each row with its first-column id. The caller owns the cursor and closes it after
	 * this returns.
	 */
	public void loadFilterList(Cursor mFilteredCursor) {

		ArrayList<HashMap<String, String>> mQuotesList = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> m;

		for (int i = 1; i <= mFilteredCursor.getCount(); i++) {

			m = new HashMap<String, String>();
			m.put("_id", Integer.toString(mFilteredCursor.getInt(0)));
			m.put("name", mFilteredCursor.getString(1));
			mQuotesList.add(m);

			mFilteredCursor.moveToNext();
		}

		mSimpleAdapter = new SimpleAdapter(getActivity(), mQuotesList,
				R.layout.simple_list_item_2, new String[] { "_id", "name" },
				new int[] { R.id.Snum, R.id.Quote });

		setListAdapter(mSimpleAdapter);


	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("curChoice", mCurCheckPosition);
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {

		// Both cursors are opened on every click and closed by closeCursors at the end.
		mAllQuoteCrsr = mQuotesDbAdapter.getQuotesData();
		mFavCrsr = mQuotesDbAdapter.getFavorite();

		if (getShownCategory() == FAV_QUOTES) {

			HashMap<String, String> value = (HashMap<String, String>) getListView()
					.getAdapter().getItem(pos);

			mCurCheckPosition = pos;
			// For favorites, the quote id comes from the row's "_id" label, which LoadQuotesList
			// set to the favorite's id.
			mUid = Integer.parseInt(value.get("_id"));
			showDetails(mCurCheckPosition);

		} else if (getShownCategory() == SETTING) {
			// Settings and About pass the clicked row straight through as the details index.
			showDetails(pos);
		} else if (getShownCategory() == ABOUT) {
			showDetails(pos);
		} else {

			HashMap<String, String> value = (HashMap<String, String>) getListView()
					.getAdapter().getItem(pos);
			// The label minus one is the row in the full quote cursor. For example, label "12"
			// reads row 11, and that row's id becomes mUid and, minus one, the details index.
			mAllQuoteCrsr.moveToPosition(Integer.parseInt(value.get("_id")) - 1);

			// showDetails overwrites this position with its index argument right away.
			mCurCheckPosition = getShownPos();
			mUid = mAllQuoteCrsr.getInt(0);
			showDetails(mAllQuoteCrsr.getInt(0) - 1);

		}
		closeCursors();
	}

	private void closeCursors() {
		mAllQuoteCrsr.close();
		mFavCrsr.close();

	}

	@Override
	public void onResume() {
		super.onResume();
		// In single pane the list is rebuilt on each resume, so it shows current database contents
		// when the user comes back from the details screen.
		if (!mDualPane) {
			loadList();
			getListView().setSelection(mCurCheckPosition);
		}
	}

	/**
	 * In two-pane mode it checks the row and replaces the details fragment only when the shown
	 * index or category differ. In single pane it starts DetailsActivity for a result.
	 */
	void showDetails(int index) {

		mCurCheckPosition = index;

		if (mDualPane) {
			getListView().setSelection(index);
			getListView().setItemChecked(index, true);

			DetailsFragment details = (DetailsFragment) getFragmentManager()
					.findFragmentById(R.id.details_frag);
			if (details == null || details.getShownIndex() != index
					|| details.getShownCategory() != getShownCategory()) {

				details = DetailsFragment.newInstance(getShownCategory(),
						index, mUid);

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.replace(R.id.details_frag, details);
				ft.commit();
			}

		} else {

			Intent intent = new Intent();
			intent.setClass(getActivity(), DetailsActivity.class);
			intent.putExtra("index", index);
			intent.putExtra("Uid", mUid);
			intent.putExtra("category", getShownCategory());
			startActivityForResult(intent, 0);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 1 is passed up to whatever started the host activity, with the same data, and the
		// host then finishes.
		if (resultCode == 1) {
			data.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			getActivity().setResult(1, data);
			getActivity().finish();
		}

		if (getShownCategory() == QUOTES || getShownCategory() == FAV_QUOTES) {

			// Clearing the filter fires textFilter, which requeries the quote or favorites list.
			mEditTextQuoteFilter.setText("");

		}

	}

}
