/*
 * Shows a quote list full-screen by adding a ListingFragment as the whole content view and handing
 * it the starting intent's extras unchanged as its arguments. The starter's category therefore
 * chooses which list appears.
 */
package com.melrotec.tttquotes;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Single-pane host of ListingFragment. The intent's "category" extra is its argument.
 */
public class ListingActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			ListingFragment listing = new ListingFragment();
			listing.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, listing).commit();
		}
	}
}
