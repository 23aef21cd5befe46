/*
 * Shows one quote, or a settings or about page, in a details pane, and lets the user step through,
 * randomise, favourite and share quotes. The fragment's arguments hold the shown category, list
 * index and quote Uid, and the navigation methods rewrite them as the user moves. Quote rows come
 * from QuotesDbAdapter cursors that each action opens and closes itself. In single pane the
 * fragment redraws its own text in place; in dual pane it replaces the listing fragment with a new
 * ListingFragment built from category, Uid and index. The "DailyQuote" preferences hold the
 * notification flag and the chosen theme.
 */
package com.melrotec.tttquotes;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * Handles clicks from its own buttons and the Facebook link image, and changes of the notification
 * check box; the theme radio group has a separate listener field.
 */
public class DetailsFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Facebook client used only by facebookShare to open the feed dialog; its argument is the app
	 * id handed to the library.
	 */
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	private Button mButtonPrev, mButtonNext, mButtonShare, mButtonFacebookShare,
			mButtonFav, mButtonRandom;
	private CheckBox mCheckBoxNotification;
	/**
	 * Cursor for the single shown quote. The code reads column 0 as the Uid, column 1 as the quote
	 * text and column 2 as the favourite flag (1 means marked).
	 */
	private Cursor mCrsr;
	private TextView mTextViewQuotes, mTextViewAuthor1, mTextView_Banner;
	private LinearLayout mLinearLayout_Author, mLinearLayout_widgetSettings,
			mLinearLayout_Buttons, mLinearLayout_Main;
	private RadioGroup mRadioGroup_Theme;
	private SharedPreferences mDailyPrefrence;
	private SharedPreferences.Editor mPrefrenceEditor;
	/**
	 * Row count of the list being navigated, either all quotes or the favourites, refreshed by
	 * getGenericCursor. It bounds the index for next, previous and random, and it drives the
	 * button disabling in SetFavState.
	 */
	private int mTotalLength;
	private ScrollView mScrollView_Quote;
	private RadioButton mRadioButton_Theme1, mRadioButton_Theme3,
			mRadioButton_Theme4, mRadioButton_Theme5, mRadioButton_Theme6;
	private QuotesDbAdapter mQuotesdbAdapter;
	/**
	 * Values stored under the "theme" preference. HOLIDAY_THEME is the default whenever nothing is
	 * saved.
	 */
	public static final int RED_THEME = 1, MULTILINE_THEME = 3,
			SUNRISE_THEME = 4, NATURE_THEME = 5, HOLIDAY_THEME = 6;
	private Cursor mGenericCursor;
	/**
	 * mTotalQuotes is the count of all quotes, set once in initLayout and shown as the "of N"
	 * total even while browsing favourites. mCategory is passed on to new listing fragments; it
	 * stays QUOTES unless showDetails meets FAV_QUOTES.
	 */
	private int mCategory, mTotalQuotes;
	private RelativeLayout mRelativeLayoutQuoteScreen;
	private ImageView mImageViewFacebookLink;
	/**
	 * True only when the activity holds a visible details_frag view (see checkDualPane).
	 */
	private boolean mDualPane;

	/**
	 * Create a new instance of DetailsFragment
	 */
	public static DetailsFragment newInstance(int category, int index, int Uid) {
		DetailsFragment f = new DetailsFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		// index is the position within the navigated list, category selects what showDetails
		// renders, and Uid is the database id of the quote.
		args.putInt("index", index);
		args.putInt("category", category);
		args.putInt("Uid", Uid);
		f.setArguments(args);

		return f;
	}

	/**
	 * Falls back to 0 when no index was stored, while getShownId falls back to Uid 1.
	 */
	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	}

	/**
	 * Writes back into the arguments bundle, so the fragment must have been built by newInstance,
	 * which supplies that bundle.
	 */
	public void setShownIndex(int index) {
		getArguments().putInt("index", index);
	}

	public int getShownCategory() {
		return getArguments().getInt("category", 0);
	}

	public int getShownId() {
		return getArguments().getInt("Uid", 1);
	}

	public void setShownId(int Uid) {
		getArguments().putInt("Uid", Uid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {

			// We have different layouts and in one of them this
			// fragment's containing frame doesn't exist. The fragment
			// may still be created from its saved state, but there is
			// no reason to try to create its view hierarchy because it
			// won't be displayed.
			return null;
		}

		/* Contains the quote and quote options */

		return inflater.inflate(R.layout.quotes_screen, null);
	}

	/**
	 * The order matters. initLayout loads the preferences and views that everything after it uses,
	 * and checkDualPane must run before theming and showDetails because both branch on mDualPane.
	 * Any exception is printed and the remaining steps are skipped.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			initLayout();

			// restore the notification setting
			if (mDailyPrefrence.getBoolean("notification", true)) {
				mCheckBoxNotification.setChecked(true);
			} else {
				mCheckBoxNotification.setChecked(false);
			}
			checkDualPane();
			// In dual pane the theme targets the activity's linearLayout_Main; in single pane it
			// targets this fragment's quote screen layout.
			if (mDualPane) {
				SetTheme.setTheme(mDailyPrefrence.getInt("theme",
						HOLIDAY_THEME), mDualPane,
						mLinearLayout_Main, mScrollView_Quote, mTextView_Banner);
			} else {
				SetTheme.setTheme(mDailyPrefrence.getInt("theme",
						HOLIDAY_THEME), mDualPane,
						mRelativeLayoutQuoteScreen, mScrollView_Quote,
						mTextView_Banner);
			}

			showDetails();

			// Refreshes the home-screen widget after the page is shown.
			changewidgetIcon();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Loads the preferences, finds every view and attaches the listeners, then counts all quotes
	 * into both mTotalQuotes and mTotalLength. The two cursors opened here are closed at the end,
	 * so each later method opens its own.
	 */
	private void initLayout() {

		mDailyPrefrence = getActivity().getSharedPreferences("DailyQuote",
				Activity.MODE_PRIVATE);
		mPrefrenceEditor = mDailyPrefrence.edit();

		mImageViewFacebookLink = (ImageView) getView().findViewById(
				R.id.img_facebook_link);
		mImageViewFacebookLink.setOnClickListener(this);

		mQuotesdbAdapter = new QuotesDbAdapter(getActivity());
		mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());
		mGenericCursor = mQuotesdbAdapter.getQuotesData();
		mTotalLength = mTotalQuotes = mGenericCursor.getCount();

		mTextViewQuotes = (TextView) getView().findViewById(R.id.textView_Quote);

		mButtonFav = (Button) getView().findViewById(R.id.btn_like);
		mButtonFav.setOnClickListener(this);

		mButtonShare = (Button) getView().findViewById(R.id.btn_share);
		mButtonShare.setOnClickListener(this);

		mButtonFacebookShare = (Button) getView().findViewById(
				R.id.btn_facebook_share);
		mButtonFacebookShare.setOnClickListener(this);

		mLinearLayout_Author = (LinearLayout) getView().findViewById(
				R.id.linearLayout_author1);
		mTextViewAuthor1 = (TextView) getView().findViewById(
				R.id.textView_author1);
		mRadioGroup_Theme = (RadioGroup) getView().findViewById(
				R.id.radioGroup_Theme);
		mRadioGroup_Theme.setOnCheckedChangeListener(RadioGroup_Theme_ChangeListner);
		mRadioButton_Theme1 = (RadioButton) getView().findViewById(
				R.id.radioButton_Theme1);
		// The id numbers match the theme values 1, 3, 4, 5 and 6; there is no theme 2.
		mRadioButton_Theme3 = (RadioButton) getView().findViewById(
				R.id.radioButton_Theme3);
		mRadioButton_Theme4 = (RadioButton) getView().findViewById(
				R.id.radioButton_Theme4);
		mRadioButton_Theme5 = (RadioButton) getView().findViewById(
				R.id.radioButton_Theme5);
		mRadioButton_Theme6 = (RadioButton) getView().findViewById(
				R.id.radioButton_Theme6);
		// Looked up in the activity rather than in this fragment's view; it is handed to theming
		// only in dual pane.
		mLinearLayout_Main = (LinearLayout) getActivity().findViewById(
				R.id.linearLayout_Main);
		mLinearLayout_widgetSettings = (LinearLayout) getView().findViewById(
				R.id.layout_settings_widget);
		mRelativeLayoutQuoteScreen = (RelativeLayout) getView().findViewById(
				R.id.layout_quoteScreen);

		mCheckBoxNotification = (CheckBox) getView().findViewById(
				R.id.checkbox_notification);
		mCheckBoxNotification.setOnCheckedChangeListener(this);

		mLinearLayout_Buttons = (LinearLayout) getView().findViewById(
				R.id.layout_button);

		mButtonNext = (Button) getView().findViewById(R.id.btn_next);
		mButtonNext.setOnClickListener(this);

		mButtonPrev = (Button) getView().findViewById(R.id.btn_previous);
		mButtonPrev.setOnClickListener(this);

		mButtonRandom = (Button) getView().findViewById(R.id.btn_random);
		mButtonRandom.setOnClickListener(this);

		mScrollView_Quote = (ScrollView) getView().findViewById(
				R.id.scrollView_Quote);
		mTextView_Banner = (TextView) getView()
				.findViewById(R.id.textView_Banner);
		// Default page state: author block and theme choices hidden, navigation buttons shown.
		// loadAbout and loadSettings change these per page.
		mLinearLayout_Author.setVisibility(View.GONE);
		mRadioGroup_Theme.setVisibility(View.GONE);
		mLinearLayout_Buttons.setVisibility(View.VISIBLE);

		mCrsr.close();
		mGenericCursor.close();

	}

	/**
	 * Renders the page for the category argument, each branch opening the cursors it needs. Quote
	 * pages show "Quote <Uid> of <total>" and then the text; for example Uid 12 with 300 quotes
	 * gives "Quote 12 of 300" followed by the quote. The number shown is the Uid, not the list
	 * index.
	 */
	private void showDetails() {

		// init with default category
		mCategory = ListingFragment.QUOTES;
		// For SETTING and ABOUT the index picks the sub-page.
		switch (getShownCategory()) {
		case ListingFragment.QUOTES:
			// get a single quote
			mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());
			mGenericCursor = mQuotesdbAdapter.getQuotesData();

			// Resets mTotalLength to the all-quotes count, the same as mTotalQuotes.
			mTotalLength = mGenericCursor.getCount();
			mTextViewQuotes.setText("Quote " + getShownId() + " of "
					+ mTotalQuotes + "\n\n" + mCrsr.getString(1));

			// SetFavState reads column 2 of mCrsr, so it has to run before the cursor is closed.
			SetFavState();
			mGenericCursor.close();
			mCrsr.close();
			break;
		// mTotalLength becomes the favourite count, so a count of 0 leads to the empty message and
		// to every button being disabled.
		case ListingFragment.FAV_QUOTES:
			mGenericCursor = mQuotesdbAdapter.getFavorite();
			mTotalLength = mGenericCursor.getCount();

			// Recorded so that dual-pane navigation rebuilds the listing in the favourites
			// category.
			mCategory = ListingFragment.FAV_QUOTES;
			// get all fav
			loadFavorite();

			mGenericCursor.close();

			break;
		case ListingFragment.DAILY_QUOTES:
			// the cursor from initLayout is already closed
			mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());
			mTextViewQuotes.setText("Quote " + getShownId() + " of "
					+ mTotalQuotes + "\n\n" + mCrsr.getString(1));
			SetFavState();
			break;

		// No list count is refreshed here, so mTotalLength keeps the all-quotes count from
		// initLayout.
		case ListingFragment.RAN_QUOTE:
			// get a single quote
			mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());
			mTextViewQuotes.setText("Quote " + getShownId() + " of "
					+ mTotalQuotes + "\n\n" + mCrsr.getString(1));
			SetFavState();
			mCrsr.close();
			break;
		case ListingFragment.SETTING:
			loadSettings();
			break;
		case ListingFragment.ABOUT:
			loadAbout();
			break;
		default:
			mTextViewQuotes.setText("DEFAULT");
			break;

		}

		mCrsr.close();

	}

	/**
	 * details_frag exists and is visible only in the wide layout. In any other layout findViewById
	 * returns null, which gives single pane.
	 */
	private void checkDualPane() {

		View detailsFrame = getActivity().findViewById(R.id.details_frag);

		mDualPane = detailsFrame != null
				&& detailsFrame.getVisibility() == View.VISIBLE;

	}

	private void loadAbout() {
		TextView mTVAuthor2;
		ImageView vinImage;

		Pattern pattern = Pattern.compile("www.facebook.com/ExampleAuthorPage");

		// In dual pane this is overridden to INVISIBLE below, which keeps the buttons' space in
		// the layout, whereas GONE removes it.
		mLinearLayout_Buttons.setVisibility(View.GONE);
		if (getShownIndex() == 0) {
			mLinearLayout_Author.setVisibility(View.VISIBLE);
			mTVAuthor2 = (TextView) getView().findViewById(R.id.textView_author2);
			Linkify.addLinks(mTVAuthor2, pattern, "http://");

			mTextView_Banner.setText(getString(R.string.title_author));
		}
		if (getShownIndex() == 1) {
			// link to the company site
			pattern = Pattern.compile("www.company.example");
			mLinearLayout_Author.setVisibility(View.VISIBLE);
			mTVAuthor2 = (TextView) getView().findViewById(R.id.textView_author2);
			vinImage = (ImageView) getView().findViewById(R.id.vin);
			vinImage.setVisibility(View.GONE);
			mTextViewAuthor1.setVisibility(View.GONE);
			mTVAuthor2.setText(getString(R.string.about_melrotec));
			Linkify.addLinks(mTVAuthor2, pattern, "http://");

			mTextView_Banner.setText("Example Company");
		}

		// Single pane stacks the author block vertically.
		if (mDualPane == false) {
			mLinearLayout_Author.setOrientation(LinearLayout.VERTICAL);
		} else {
			mLinearLayout_Buttons.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the favourite with the current Uid, or an empty-list message when the favourite count
	 * in mTotalLength is 0. In that case SetFavState then disables the action buttons.
	 */
	private void loadFavorite() {

		mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());

		if (mTotalLength == 0) {
			mTextViewQuotes.setText("No favorites yet, use FAV button.");

		} else {

			mTextViewQuotes.setText("Quote " + getShownId() + " of "
					+ mTotalQuotes + "\n\n" + mCrsr.getString(1));

		}
		SetFavState();

		mCrsr.close();
	}

	/**
	 * Builds a RemoteViews for widget_layout with only the title text set, then pushes it to all
	 * instances of MyWidgetProvider through the ComponentName form of updateAppWidget.
	 */
	public void changewidgetIcon() {
		Log.d("DetailsFragment.java", " Normal");
		ComponentName thisWidget = new ComponentName(getActivity()
				.getBaseContext(), MyWidgetProvider.class);
		RemoteViews remoteViews = new RemoteViews(getActivity()
				.getBaseContext().getPackageName(), R.layout.widget_layout);
		AppWidgetManager appMgr = AppWidgetManager.getInstance(getActivity());
		remoteViews.setTextViewText(R.id.widget_title, "Daily Bliss");

		appMgr.updateAppWidget(thisWidget, remoteViews);

	}

	/**
	 * Index 0 shows the widget settings with the notification box. Index 1 shows the theme radio
	 * group, checked to match the saved theme.
	 */
	private void loadSettings() {
		if (mDualPane) {
			mLinearLayout_Buttons.setVisibility(View.INVISIBLE);

		} else {
			mLinearLayout_Buttons.setVisibility(View.GONE);
		}

		if (getShownIndex() == 0) {

			mTextViewQuotes.setText("");
			mLinearLayout_widgetSettings.setVisibility(View.VISIBLE);
			mCheckBoxNotification.setVisibility(View.VISIBLE);
			mTextView_Banner.setText("Widget Settings");
		}
		if (getShownIndex() == 1) {

			// set the current state; the listener is off meanwhile, so showing it saves nothing
			mRadioGroup_Theme.setOnCheckedChangeListener(null);
			// A saved value matching no case leaves every theme button unchecked.
			switch (mDailyPrefrence.getInt("theme", HOLIDAY_THEME)) {
			case RED_THEME:

				mRadioButton_Theme1.setChecked(true);
				break;

			case MULTILINE_THEME:
				mRadioButton_Theme3.setChecked(true);
				break;
			case SUNRISE_THEME:
				mRadioButton_Theme4.setChecked(true);
				break;
			case NATURE_THEME:
				mRadioButton_Theme5.setChecked(true);
				break;
			case HOLIDAY_THEME:
				mRadioButton_Theme6.setChecked(true);
				break;

			default:

				break;
			}
			// The listener is attached again only after the saved state is shown, so later user
			// choices are saved.
			mRadioGroup_Theme.setOnCheckedChangeListener(RadioGroup_Theme_ChangeListner);
			mTextViewQuotes.setText("");
			mRadioGroup_Theme.setVisibility(View.VISIBLE);
			mTextView_Banner.setText("Theme Settings");
		}
	}

	/**
	 * Sets the button states from mTotalLength and from the favourite flag in column 2 of mCrsr,
	 * which must be open. With one item, previous and next are disabled; with none, every action
	 * button is disabled and the flag is not read. Dual pane changes the favourite button's label,
	 * single pane its background drawable.
	 */
	private void SetFavState() {

		if (mTotalLength == 1) {
			mButtonPrev.setEnabled(false);
			mButtonNext.setEnabled(false);

		}

		if (mTotalLength == 0) {
			mButtonFacebookShare.setEnabled(false);
			mButtonPrev.setEnabled(false);
			mButtonNext.setEnabled(false);
			mButtonRandom.setEnabled(false);
			mButtonFav.setEnabled(false);
			mButtonShare.setEnabled(false);

		}

		else if (mCrsr.getInt(2) == 1) {
			// show the unmark option
			if (mDualPane == true) {
				mButtonFav.setText("UnMark Fav");
			} else {
				mButtonFav.setBackgroundResource(R.drawable.button_fav_unmark_states);
			}
		} else {
			// show the mark option
			if (mDualPane == true) {
				mButtonFav.setText("Mark Fav");
			} else {
				mButtonFav.setBackgroundResource(R.drawable.button_fav_mark_states);
			}
		}
		// In single-pane favourites, random is disabled and the activity finishes once the
		// favourites list in mGenericCursor is empty.
		if (mDualPane == false) {
			if (getShownCategory() == ListingFragment.FAV_QUOTES) {

				mButtonRandom.setEnabled(false);
				if (mGenericCursor.getCount() == 0) {

					getActivity().finish();
				}
			}
		}
	}

	/**
	 * Dispatches on the view id. Any exception is printed, so a failing action leaves the screen
	 * as it was.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_previous:

				movePrevious();

				break;
			case R.id.btn_share:
				shareQuote();
				break;

			case R.id.btn_facebook_share:
				facebookShare();

				break;
			case R.id.btn_random:
				randomQuote();

				break;

			case R.id.btn_like:
				likeQuote();
				break;
			case R.id.btn_next:

				moveNext();
				break;
			case R.id.img_facebook_link:
				likeOnFacebook();
				break;
			default:
				break;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Opens one of two Facebook pages in a viewer chosen by the shown index: index 0, the author
	 * page, opens one address and any other index opens the other.
	 */
	private void likeOnFacebook() {
		Intent browserIntent;
		if (getShownIndex() == 0) {
			browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/groups/example-quotes-group"));
		} else {
			browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://www.facebook.com/pages/Example-Company/000000000000000"));

		}
		startActivity(browserIntent);

	}

	/**
	 * Toggles the favourite flag of the shown Uid, reading the old state first from a fresh
	 * cursor. After an unmark, getGenericCursor recounts the list so that SetFavState sees the
	 * smaller favourites list.
	 */
	private void likeQuote() {

		// get the previous state of fav

		Cursor mCrsrTempFav = mQuotesdbAdapter.getSingleQuote(getShownId());

		if (mCrsrTempFav.getInt(2) == 1) {

			/* get the current quote Id and make it 0 fav */
			/* update the current quote */

			mQuotesdbAdapter.setFavorite(getShownId(), 0);

			getGenericCursor();

			mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());

			SetFavState();

			if (mDualPane == false) {
				// In single-pane favourites the unmarked quote has left the list, so the next
				// remaining one, now at the same index, is shown instead.
				if (getShownCategory() == ListingFragment.FAV_QUOTES) {
					if (mGenericCursor.getCount() != 0) {
						mCrsr.close();
						mGenericCursor.close();
						// Stepping the index back one lets moveNext land on the same position. For
						// example, index 3 becomes 2, and moveNext then shows row 3 of the
						// shortened list, which is the following favourite.
						setShownIndex(getShownIndex() - 1);
						moveNext();
					}

				}

			}
			mCrsr.close();
			mGenericCursor.close();

		} else {
			mQuotesdbAdapter.setFavorite(getShownId(), 1);
			/* get the current quote Id and make it 1 fav */
			/* update the current quote */
			mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());

			SetFavState();
			mCrsr.close();
		}
		mCrsrTempFav.close();

		// In dual-pane favourites the listing is rebuilt so that it reflects the change.
		if (mDualPane == true) {
			if (mCategory == ListingFragment.FAV_QUOTES) {

				getGenericCursor();

				ListingFragment fragment = (ListingFragment) getFragmentManager()
						.findFragmentById(R.id.listing_frag);
				// With no favourites left, the new listing gets Uid 0 and index mTotalLength,
				// which is 0 here. Otherwise it opens on the previous favourite, or on the first
				// favourite's Uid when the shown index was 0.
				if (mGenericCursor.getCount() == 0) {
					mGenericCursor.moveToLast();
					fragment = ListingFragment.newInstance(mCategory, 0,
							mTotalLength);
				} else if (getShownIndex() > 0) {
					mGenericCursor.moveToPosition(getShownIndex() - 1);

					fragment = ListingFragment.newInstance(mCategory,
							mGenericCursor.getInt(0), getShownIndex() - 1);
				} else {
					mGenericCursor.moveToFirst();
					fragment = ListingFragment.newInstance(mCategory,
							mGenericCursor.getInt(0), 1);

				}
				mGenericCursor.close();
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.replace(R.id.listing_frag, fragment);
				ft.commit();

			}
		}

	}

	/**
	 * Advances with wraparound. In dual pane it takes the next position and Uid from
	 * mGenericCursor and replaces the listing fragment, leaving this fragment's arguments
	 * unchanged. In single pane it updates the index and Uid arguments and redraws from column 1
	 * of mGenericCursor. For example, with 5 items at index 4 the test 4+1 < 5 fails, so the index
	 * wraps to 0.
	 */
	private void moveNext() {
		ListingFragment fragment = (ListingFragment) getFragmentManager()
				.findFragmentById(R.id.listing_frag);

		getGenericCursor();

		if (mDualPane == true) {
			if (getShownIndex() + 1 < mTotalLength) {
				mGenericCursor.moveToPosition(getShownIndex() + 1);

				fragment = ListingFragment.newInstance(mCategory,
						mGenericCursor.getInt(0), getShownIndex() + 1);

			} else {
				mGenericCursor.moveToFirst();
				// reset index to zero
				fragment = ListingFragment.newInstance(mCategory,
						mGenericCursor.getInt(0), 0);
			}
			mGenericCursor.close();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.listing_frag, fragment);
			ft.commit();

		} else {
			// if less increase the index
			if (getShownIndex() + 1 < mTotalLength) {

				// increase the index and retrive the quote data
				setShownIndex(getShownIndex() + 1);
				// set the cursor
				mGenericCursor.moveToPosition(getShownIndex());
				// helpfull for mod state

				setShownId(mGenericCursor.getInt(0));

				mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());
				// reset the Quote value below

				mTextViewQuotes.setText("Quote " + getShownId() + " of "
						+ mTotalQuotes + "\n\n" + mGenericCursor.getString(1));
				SetFavState();
				mGenericCursor.close();
				mCrsr.close();
			}
			// if not more than index, go to the beginning
			else {
				// Reached with a count of 0 only when the navigated list is empty; the no_fav_left
				// text is then shown instead of a quote.
				if (mTotalLength != 0) {

					// store the index
					setShownIndex(0);

					mGenericCursor.moveToPosition(getShownIndex());
					// helpfull for mod state
					setShownId(mGenericCursor.getInt(0));

					mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());
					SetFavState();

					// reset the Quote value below

					mTextViewQuotes.setText("Quote " + getShownId() + " of "
							+ mTotalQuotes + "\n\n" + mGenericCursor.getString(1));

					mCrsr.close();
					mGenericCursor.close();
				} else {
					mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());

					SetFavState();

					mTextViewQuotes.setText(getString(R.string.no_fav_left));
					mCrsr.close();
				}

			}
		}

	}

	/**
	 * Mirrors moveNext. From index 0 it wraps to mTotalLength - 1, so with 5 items it moves to
	 * index 4.
	 */
	private void movePrevious() {
		getGenericCursor();

		if (mDualPane == true) {
			ListingFragment fragment = (ListingFragment) getFragmentManager()
					.findFragmentById(R.id.listing_frag);

			if (getShownIndex() > 0) {
				mGenericCursor.moveToPosition(getShownIndex() - 1);

				fragment = ListingFragment.newInstance(mCategory,
						mGenericCursor.getInt(0), getShownIndex() - 1);

			} else {
				mGenericCursor.moveToLast();

				fragment = ListingFragment.newInstance(mCategory,
						mGenericCursor.getInt(0), mTotalLength - 1);

			}
			mGenericCursor.close();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.listing_frag, fragment);
			ft.commit();

		} else {
			if (getShownIndex() > 0) {

				// decrease the index and retrive the quote data
				setShownIndex(getShownIndex() - 1);
				// set the cursor
				mGenericCursor.moveToPosition(getShownIndex());
				// helpfull for mod state

				setShownId(mGenericCursor.getInt(0));
				mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());
				SetFavState();

				mTextViewQuotes.setText("Quote " + getShownId() + " of "
						+ mTotalQuotes + "\n\n" + mGenericCursor.getString(1));

				mCrsr.close();
				mGenericCursor.close();
			} else {

				if (mTotalLength != 0) {

					// shift the index to the last
					setShownIndex(mTotalLength - 1);
					// set the cursor
					mGenericCursor.moveToPosition(getShownIndex());

					// helpfull for mod state
					setShownId(mGenericCursor.getInt(0));
					mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());
					SetFavState();

					// set the Quote value below

					mTextViewQuotes.setText("Quote " + getShownId() + " of "
							+ mTotalQuotes + "\n\n" + mGenericCursor.getString(1));
					mCrsr.close();
					mGenericCursor.close();
				} else {
					mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());

					SetFavState();

					mTextViewQuotes.setText(getString(R.string.no_fav_left));
					mCrsr.close();
				}
			}
		}

	}

	/**
	 * Opens the list cursor for the shown category, favourites or all quotes, into mGenericCursor
	 * and refreshes mTotalLength. The callers close it.
	 */
	private void getGenericCursor() {
		if (getShownCategory() == ListingFragment.FAV_QUOTES) {

			mGenericCursor = mQuotesdbAdapter.getFavorite();
		} else {
			mGenericCursor = mQuotesdbAdapter.getQuotesData();
		}
		// update the total length
		mTotalLength = mGenericCursor.getCount();

	}

	/**
	 * In dual pane the listing is rebuilt as RAN_QUOTE at index 0, using column 0 of the row that
	 * getSingleQuote(1) returns as the Uid. In single pane the index is drawn before
	 * getGenericCursor recounts, so it uses the last known mTotalLength; with 300 items,
	 * nextInt(300) yields 0 to 299.
	 */
	private void randomQuote() {
		Cursor mRandomCrsr;
		ListingFragment fragment = (ListingFragment) getFragmentManager()
				.findFragmentById(R.id.listing_frag);
		if (mDualPane == true) {

			mRandomCrsr = mQuotesdbAdapter.getSingleQuote(1);
			fragment = ListingFragment.newInstance(ListingFragment.RAN_QUOTE,
					mRandomCrsr.getInt(0), 0);
			mRandomCrsr.close();

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.listing_frag, fragment);
			ft.commit();
		} else {
			// Seeded from the current time, so each tap gives a new sequence.
			Random r = new Random(System.currentTimeMillis());

			int currentIndex = r.nextInt(mTotalLength);
			setShownIndex(currentIndex);
			getGenericCursor();
			mGenericCursor.moveToPosition(currentIndex);
			setShownId(mGenericCursor.getInt(0));
			mCrsr = mQuotesdbAdapter.getSingleQuote(getShownId());
			SetFavState();

			// reset the Quote value below
			mTextViewQuotes.setText("Quote " + getShownId() + " of "
					+ mTotalQuotes + "\n\n" + mCrsr.getString(1));

			mCrsr.close();
			mGenericCursor.close();

		}
	}

	/**
	 * Sends plain text made of the share_text string, the quote text and then the share_link
	 * string, offered through the system chooser.
	 */
	private void shareQuote() {
		Cursor mShareCursor = mQuotesdbAdapter.getSingleQuote(getShownId());

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		sharingIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						getString(R.string.share_text)
								+ mShareCursor.getString(1)
								+ getString(R.string.share_link));
		startActivity(Intent.createChooser(sharingIntent, " Share Quotes "));
		mShareCursor.close();

	}

	/**
	 * Opens the Facebook feed dialog with a fixed message, link and picture, plus the quote text
	 * as the description. The description is read into the bundle before the cursor is closed
	 * after the call. Success and both error callbacks show short toasts; cancel does nothing.
	 */
	public void facebookShare() {
		Cursor mShareCursor = mQuotesdbAdapter.getSingleQuote(getShownId());

		Bundle params = new Bundle();
		params.putString("message", "quote message");
		params.putString("link",
				"https://market.android.com/details?id=com.melrotec.tttquotes");
		params.putString(
				"picture",
				"https://lh6.ggpht.com/DQn7QgZwlq3mV1BaXIGh9mjr3c-O0Sj8722Ss0z3mh_5_TUbScaqBuHEZsaPSlV9gg=h230");
		params.putString("description", mShareCursor.getString(1));
		facebook.dialog(getActivity(), "feed", params,
				new Facebook.DialogListener() {

					@Override
					public void onFacebookError(FacebookError e) {

						Toast.makeText(getActivity(),
								"Facebook error, please try again",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onError(DialogError e) {
						Toast.makeText(getActivity(), "Please try again",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onComplete(Bundle values) {

						Toast.makeText(getActivity(), "Shared Successfully",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onCancel() {

					}
				});

		mShareCursor.close();

	}

	/**
	 * Saves the notification flag at once with commit. The restore in onActivityCreated can
	 * trigger this too, which writes back the same value.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {

			mPrefrenceEditor.putBoolean("notification", true);
			mPrefrenceEditor.commit();
		} else {
			mPrefrenceEditor.putBoolean("notification", false);
			mPrefrenceEditor.commit();
		}
	}

	/**
	 * Each theme button stores its theme value. Dual pane restyles the screen at once. Single pane
	 * instead sets result code 1 with the activity's own intent and finishes the activity.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroup_Theme_ChangeListner = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			try {
				switch (checkedId) {
				case R.id.radioButton_Theme1:
					if (mDualPane == true) {
						SetTheme.setTheme(RED_THEME, mDualPane,
								mLinearLayout_Main, mScrollView_Quote,
								mTextView_Banner);
					}

					mPrefrenceEditor.putInt("theme", RED_THEME);
					break;

				case R.id.radioButton_Theme3:
					if (mDualPane == true) {

						SetTheme.setTheme(MULTILINE_THEME, mDualPane,
								mLinearLayout_Main, mScrollView_Quote,
								mTextView_Banner);
					}

					mPrefrenceEditor.putInt("theme", MULTILINE_THEME);
					break;

				case R.id.radioButton_Theme4:
					if (mDualPane == true) {

						SetTheme.setTheme(SUNRISE_THEME, mDualPane,
								mLinearLayout_Main, mScrollView_Quote,
								mTextView_Banner);
					}

					mPrefrenceEditor.putInt("theme", SUNRISE_THEME);
					break;
				case R.id.radioButton_Theme6:
					if (mDualPane == true) {

						SetTheme.setTheme(HOLIDAY_THEME, mDualPane,
								mLinearLayout_Main, mScrollView_Quote,
								mTextView_Banner);
					}

					mPrefrenceEditor.putInt("theme", HOLIDAY_THEME);
					break;
				case R.id.radioButton_Theme5:
					if (mDualPane == true) {

						SetTheme.setTheme(NATURE_THEME, mDualPane,
								mLinearLayout_Main, mScrollView_Quote,
								mTextView_Banner);
					}

					mPrefrenceEditor.putInt("theme", NATURE_THEME);
					break;
				}

				// Runs after the switch even for an unmatched id, which leaves the editor with
				// nothing new to write.
				mPrefrenceEditor.commit();
				if (mDualPane == false) {
					// signal the activity saying theme changed
					Intent i = getActivity().getIntent();
					i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					getActivity().setResult(1, i);

					getActivity().finish();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	};
}
