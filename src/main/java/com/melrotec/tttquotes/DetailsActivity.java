/*
 * Shows one quote full-screen by adding a DetailsFragment as the whole content view and handing it
 * the starting intent's extras unchanged as its arguments. Whoever starts this activity therefore
 * decides which quote and which list it opens on.
 */
package com.melrotec.tttquotes;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Single-pane host of DetailsFragment. The intent's extras ("index", "category", "Uid") are its
 * arguments.
 */
public class DetailsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			DetailsFragment details = new DetailsFragment();
			details.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, details).commit();
		}
	}
}
