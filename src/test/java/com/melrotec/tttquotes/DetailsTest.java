/*
 * Drives DetailsActivity the way the quote list starts it and checks the quote screen: browsing
 * that wraps around, the random pick, marking favourites with the button's drawable swap, browsing
 * inside the favourites list, and both share paths. The tests rely on each one starting with no
 * favourites stored. mDb reads back what the buttons wrote.
 */
package com.melrotec.tttquotes;

import static com.melrotec.tttquotes.Screens.context;
import static com.melrotec.tttquotes.Screens.quote;
import static com.melrotec.tttquotes.Screens.shown;
import static com.melrotec.tttquotes.Screens.tap;
import static com.melrotec.tttquotes.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The quote screen, favourites on it, share and the Facebook share.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	/**
	 * A second handle on the same quote database the screen uses, so assertions can see what the
	 * favourite button stored.
	 */
	private final QuotesDbAdapter mDb = new QuotesDbAdapter(context());

	/** As ListingFragment.showDetails starts it. */
	private static DetailsActivity open(int category, int index, int uid) {
		Intent intent = new Intent(context(), DetailsActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("Uid", uid);
		intent.putExtra("category", category);
		return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
	}

	/**
	 * Reads which drawable resource the favourite button's background was inflated from, since
	 * that resource id is how the test tells marked from unmarked.
	 */
	private static int favLook(DetailsActivity details) {
		return shadowOf(details.findViewById(R.id.btn_like).getBackground())
				.getCreatedFromResId();
	}

	@Test
	public void nextAndPreviousWrapAndRandomPicksAQuote() {
		// Index 0 with uid 1 opens the first of the twelve quotes.
		DetailsActivity details = open(1, 0, 1);
		assertEquals(shown(1), text(details, R.id.textView_Quote));
		tap(details, R.id.btn_next);
		assertEquals(shown(2), text(details, R.id.textView_Quote));
		// Two steps back from quote 2 pass quote 1 and wrap to quote 12, and one step forward from
		// 12 wraps back to 1.
		tap(details, R.id.btn_previous);
		tap(details, R.id.btn_previous);
		assertEquals(shown(12), text(details, R.id.textView_Quote));
		tap(details, R.id.btn_next);
		assertEquals(shown(1), text(details, R.id.textView_Quote));

		tap(details, R.id.btn_random);
		String random = text(details, R.id.textView_Quote);
		// The shown text starts "Quote N of 12", so the second space-separated word is the id, and
		// the whole text must then match shown(id).
		int id = Integer.parseInt(random.split(" ")[1]);
		assertEquals(shown(id), random);
	}

	@Test
	public void favButtonMarksUnmarksAndChangesLook() {
		DetailsActivity details = open(1, 2, 3);
		// Before any tap the button offers to mark.
		assertEquals(R.drawable.button_fav_mark_states, favLook(details));
		tap(details, R.id.btn_like);
		// getFavorite lists only marked ids, so its first row is quote 3, and after unmarking it
		// has no rows.
		assertEquals(3, mDb.getFavorite().getInt(0));
		assertEquals(R.drawable.button_fav_unmark_states, favLook(details));
		tap(details, R.id.btn_like);
		assertEquals(0, mDb.getFavorite().getCount());
		assertEquals(R.drawable.button_fav_mark_states, favLook(details));
	}

	@Test
	public void favouritesBrowseAmongThemselvesAndUnmarkingMovesOn() {
		// Quotes 2, 5 and 8 are marked, and category 2 browses only these three, in that order.
		mDb.setFavorite(2, 1);
		mDb.setFavorite(5, 1);
		mDb.setFavorite(8, 1);
		DetailsActivity details = open(2, 0, 2);
		assertEquals(shown(2), text(details, R.id.textView_Quote));
		// Random is disabled while browsing favourites.
		assertFalse(details.findViewById(R.id.btn_random).isEnabled());
		tap(details, R.id.btn_next);
		assertEquals(shown(5), text(details, R.id.textView_Quote));
		// The sequence runs 5, then 8, then wraps back to 2.
		tap(details, R.id.btn_next);
		tap(details, R.id.btn_next);
		assertEquals(shown(2), text(details, R.id.textView_Quote));

		// the one after the unmarked quote, none skipped; the last one wraps to the first
		tap(details, R.id.btn_like);
		assertEquals(shown(5), text(details, R.id.textView_Quote));
		tap(details, R.id.btn_next);
		tap(details, R.id.btn_like);
		// After next moves to 8, unmarking 8, the last favourite, wraps to 5.
		assertEquals(shown(5), text(details, R.id.textView_Quote));
		// Only 5 is still marked, so unmarking it empties the list and the screen finishes.
		assertFalse(details.isFinishing());
		tap(details, R.id.btn_like);
		assertTrue(details.isFinishing());
	}

	@Test
	public void shareSendsTheQuoteThroughAChooser() {
		DetailsActivity details = open(1, 6, 7);
		tap(details, R.id.btn_share);
		// Share starts a chooser that wraps an ACTION_SEND intent whose text is share_text, the
		// quote and share_link joined with nothing between them.
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(context().getString(R.string.share_text) + quote(7)
				+ context().getString(R.string.share_link),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void facebookShareShowsTheQuoteAndToastsOnShare() {
		DetailsActivity details = open(1, 6, 7);
		tap(details, R.id.btn_facebook_share);
		// The dialog previews the bare quote. Its positive button leads to the toast, so the
		// looper is idled before the toast is read.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(quote(7), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Shared Successfully", ShadowToast.getTextOfLatestToast());
	}
}
