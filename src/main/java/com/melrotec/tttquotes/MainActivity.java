/*
 * Entry activity: it sets the main layout, notes two-pane mode, runs a one-time setup of the
 * random quote table, and gates use behind an EULA dialog. Acceptance is stored in the "EULA"
 * preferences together with the installed versionName, so a different version shows the dialog
 * again. After acceptance in single-pane mode, callDailyQuote jumps straight to DetailsActivity
 * for the daily quote when the launch intent carries extras.
 */
package com.melrotec.tttquotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

public class MainActivity extends FragmentActivity {

	private static String PREFS_NAME = "EULA";
	boolean mMultiPane = false;
	/**
	 * Installed versionName, compared with the stored "version". This value is kept when the
	 * package lookup fails.
	 */
	private String mVersionName = "x";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		View detailsFrame = findViewById(R.id.details_frag);
		if (detailsFrame != null
				&& detailsFrame.getVisibility() == View.VISIBLE) {
			mMultiPane = true;
		}

		try {
			mVersionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (Exception e) {
		}

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = settings.edit();

		boolean accepted = settings.getBoolean("accepted", false);
		String mVersion = settings.getString("version", "0");

		// Create the random quote table for older versions or on first run.
		if (mVersion.equals("1.0") || mVersion.equals("1.2")
				|| (mVersion.equals("0") && !settings.getBoolean(
						"random_table_created", false))) {
			try {
				QuotesDbAdapter mQuotesDbAdapter = new QuotesDbAdapter(this);
				mQuotesDbAdapter.createRandomTableExplicitly();
				// The flag is written only after the table is created, so a failure here leads to
				// another attempt on the next launch when no version is stored.
				mEditor.putBoolean("random_table_created", true);
				mEditor.commit();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("MainActivity.java",
						"Problem while creating randomquote table or while inserting data in to it.");
			}

		}

		// The dialog appears unless the stored version equals the current versionName, ignoring
		// case, and the EULA was accepted.
		if (mVersion.equalsIgnoreCase(mVersionName) & accepted) {
			callDailyQuote();
		} else {
			showDialog(0);
		}
	}

	protected void callDailyQuote() {
		if (!mMultiPane) {
			// The jump happens only when the launch intent has extras. Otherwise the main layout
			// stays shown.
			if (getIntent().getExtras() != null) {
				Intent intent = new Intent(getBaseContext(),
						DetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// The index is quoteNo minus one (default 0, giving -1), and Uid is quoteNo
				// (default 1). For example, quoteNo 5 gives index 4 and Uid 5.
				intent.putExtra("index", getBaseContext()
						.getSharedPreferences("DailyQuote",
								Activity.MODE_PRIVATE).getInt("quoteNo", 0) - 1);
				intent.putExtra("category", ListingFragment.QUOTES);
				intent.putExtra("Uid", getBaseContext()
						.getSharedPreferences("DailyQuote",
								Activity.MODE_PRIVATE).getInt("quoteNo", 1));
				startActivity(intent);

				// Finishing here means Back from the details screen does not return to this
				// activity.
				this.finish();

			}

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The dialog cannot be cancelled, so the user must agree or disagree.
		builder.setMessage(R.string.eula_text).setTitle(R.string.eula_tittle)
				.setCancelable(false)
				.setPositiveButton("Agree", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						SharedPreferences settings = getSharedPreferences(
								PREFS_NAME, Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("accepted", true);
						// Storing the current version means later launches skip the dialog until
						// the versionName changes.
						editor.putString("version", mVersionName);
						editor.commit();

						callDailyQuote();

					}
				}).setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Disagreeing ends the whole process rather than only finishing the
						// activity.
						System.exit(0);
					}
				});

		return builder.create();
	}

}
