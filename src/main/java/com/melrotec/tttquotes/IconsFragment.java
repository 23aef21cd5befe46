/*
 * Shows the main menu and sends each choice to a category listing, either in a listing pane beside
 * the details pane or in a separate ListingActivity. onActivityCreated reads the "DailyQuote"
 * preferences, wires the buttons and checks whether the details frame is visible. It then either
 * loads the remembered category into the listing pane or applies the saved theme to the
 * single-pane layout. loadIcon is the shared path for the category buttons. It reads the daily
 * quote and the favorites through QuotesDbAdapter to choose the first quote and row of a new
 * ListingFragment. When Settings returns result 1, the host activity restarts without animation.
 */
package com.melrotec.tttquotes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class IconsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Category whose list is shown. It starts at 1 (QUOTES), is saved under "curIcon", and is
	 * restored with a default of 0 when the key is missing.
	 */
	private int mCurIconPosition = 1;
	private boolean mMultiPane;
	private SharedPreferences mDailyPrefrence;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.icons_screen, null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("curIcon", mCurIconPosition);
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		try {

			// The preferences must be read before loadIcon or the theme call below, because both
			// read this object.
			mDailyPrefrence = getActivity().getSharedPreferences("DailyQuote",
					Activity.MODE_PRIVATE);
			initLayout();

			// This runs before the branch below, because mMultiPane decides whether a listing is
			// loaded in place or only the theme is applied.
			checkDualPane();
			if (savedState != null) {

				mCurIconPosition = savedState.getInt("curIcon", 0);
			}

			if (mMultiPane) {
				// In two-pane mode the remembered category is shown at once, so the listing pane
				// comes back after recreation.
				loadIcon(mCurIconPosition);
			} else {

				LinearLayout mIconLayout = (LinearLayout) getView()
						.findViewById(R.id.layout_icon);

				SetTheme.setTheme(mDailyPrefrence.getInt("theme", DetailsFragment.HOLIDAY_THEME),
						mMultiPane, mIconLayout, null, null);
			}

		} catch (Exception e) {
			// Any failure during setup only prints a stack trace, and the fragment keeps whatever
			// parts were set up before it.
			e.printStackTrace();
		}
	}

	/**
	 * Registers this fragment as the click listener of all six menu buttons. onClick then
	 * dispatches by view id.
	 */
	private void initLayout() {

		final Button mButtonQuotes = (Button) getView().findViewById(
				R.id.button_Quotes);
		mButtonQuotes.setOnClickListener(this);

		final Button mButtonFavQuotes = (Button) getView().findViewById(
				R.id.button_FavQuotes);
		mButtonFavQuotes.setOnClickListener(this);

		final Button mButtonSettQuotes = (Button) getView().findViewById(
				R.id.button_Settings);
		mButtonSettQuotes.setOnClickListener(this);

		final Button mButtonAboutQuotes = (Button) getView().findViewById(
				R.id.button_About);
		mButtonAboutQuotes.setOnClickListener(this);

		final Button mButtonWorkQuotes = (Button) getView().findViewById(
				R.id.button_OurWork);
		mButtonWorkQuotes.setOnClickListener(this);

		final Button mButtonExitQuotes = (Button) getView().findViewById(
				R.id.button_Exit);
		mButtonExitQuotes.setOnClickListener(this);

	}

	/**
	 * Two-pane mode means the activity layout holds a details_frag that is visible. A missing or
	 * hidden frame means single pane.
	 */
	private void checkDualPane() {

		View detailsFrame = getActivity().findViewById(R.id.details_frag);
		mMultiPane = detailsFrame != null
				&& detailsFrame.getVisibility() == View.VISIBLE;

	}

	void loadIcon(int index) {

		mCurIconPosition = index;

		QuotesDbAdapter mQuotesDbAdapter = new QuotesDbAdapter(getActivity());
		// The daily quote is looked up by the "quoteNo" preference (default 1). Its first column
		// minus one becomes the list position, so a quote with id 5 gives row 4.
		Cursor mSingleCursor = mQuotesDbAdapter.getSingleQuote(mDailyPrefrence
				.getInt("quoteNo", 1));
		Cursor mFavCursor = mQuotesDbAdapter.getFavorite();
		if (mMultiPane) {
			ListingFragment listings = (ListingFragment) getFragmentManager()
					.findFragmentById(R.id.listing_frag);

			// A new ListingFragment is built only when none is shown or it shows another category,
			// so pressing the same button twice keeps the current list.
			if (listings == null || listings.getShownCategory() != index) {

				// Favorites that have at least one row open at the first favorite's id and
				// position 0. Any other case, including an empty favorites list, opens at the
				// daily quote.
				if (index == ListingFragment.FAV_QUOTES && mFavCursor.getCount() != 0) {
					listings = ListingFragment.newInstance(index,
							mFavCursor.getInt(0), 0);

				} else {
					listings = ListingFragment.newInstance(index,
							mDailyPrefrence.getInt("quoteNo", 1),
							mSingleCursor.getInt(0) - 1);
				}

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.listing_frag, listings);
				ft.commit();
			}

		} else {

			Intent intent = new Intent();
			intent.setClass(getActivity(), ListingActivity.class);
			intent.putExtra("category", index);
			// Settings is started for a result so onActivityResult can restart the host when
			// it returns 1.
			if (index == ListingFragment.SETTING) {
				startActivityForResult(intent, 0);
			} else {
				startActivity(intent);
			}
		}

		// Both cursors are opened on each call and closed here after either branch.
		mSingleCursor.close();
		mFavCursor.close();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 relaunches the host with its own intent. overridePendingTransition(0, 0)
		// around finish and the NO_ANIMATION flag suppress the transition animations.
		if (resultCode == 1) {
			Intent intent = getActivity().getIntent();
			getActivity().overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			getActivity().finish();
			getActivity().overridePendingTransition(0, 0);
			startActivity(intent);

		}

	}

	@Override
	public void onClick(View v) {
		try {

			switch (v.getId()) {
			case R.id.button_Quotes:

				loadIcon(ListingFragment.QUOTES);
				break;
			case R.id.button_FavQuotes:

				loadIcon(ListingFragment.FAV_QUOTES);
				break;
			case R.id.button_Settings:

				loadIcon(ListingFragment.SETTING);
				break;
			case R.id.button_About:

				loadIcon(ListingFragment.ABOUT);
				break;
			case R.id.button_OurWork:

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Our Work opens the market_link string with ACTION_VIEW, and the system picks the
				// app that handles it.
				intent.setData(Uri.parse(getString(R.string.market_link)));
				startActivity(intent);

				break;
			case R.id.button_Exit:

				getActivity().finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Exceptions from any button, such as no activity able to handle the link, are printed
			// and otherwise ignored.
			e.printStackTrace();
		}
	}
}
