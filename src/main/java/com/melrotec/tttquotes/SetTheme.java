/*
 * Picks background drawables for a theme code. The main layout gets an image specific to the
 * theme. In dual pane mode, the quote and banner views also get a rounded-corner drawable. The
 * single static method keeps no state, so each call depends only on its arguments.
 */
package com.melrotec.tttquotes;

import android.view.View;

public class SetTheme {
	
	// Sets the main background and, in dual pane mode, the quote and banner backgrounds for the given theme
	public static void setTheme(int themeCode, boolean dualPane, View mainLayout, View quoteView, View bannerView){
		// Codes that match none of the five cases fall through the switch and leave every
		// background as it was.
		switch (themeCode) {
		
		case DetailsFragment.RED_THEME:
			// The quote and banner views are only touched in dual pane mode, so they may be null
			// when dualPane is false.
			if (dualPane) {
				mainLayout.setBackgroundResource(R.drawable.img3);
				// Quote and banner always receive the same drawable as each other in every case,
				// so the two panels match.
				quoteView.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
				bannerView.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
			} else {
				mainLayout.setBackgroundResource(R.drawable.img3);
			}
			// Without this break the next case would run and overwrite these backgrounds with
			// another theme's.
			break;			
		
		case DetailsFragment.MULTILINE_THEME:
			if (dualPane) {
				mainLayout.setBackgroundResource(R.drawable.bg_moonlight);
				quoteView.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
				bannerView.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
			} else {
				mainLayout.setBackgroundResource(R.drawable.bg_moonlight);
			}
			break;
			
		case DetailsFragment.SUNRISE_THEME:
			if (dualPane) {
				mainLayout.setBackgroundResource(R.drawable.bg_sunrise_image);
				quoteView.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
				bannerView.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
			} else {
				mainLayout.setBackgroundResource(R.drawable.bg_sunrise_image);
			}
			break;

		case DetailsFragment.NATURE_THEME:
			if (dualPane) {
				mainLayout.setBackgroundResource(R.drawable.bg_heart_nature);
				// The twhite variant used by this case and the holiday case replaces the tred one
				// used by the first three themes.
				quoteView.setBackgroundResource(R.drawable.bg_rounded_corners_twhite);
				bannerView.setBackgroundResource(R.drawable.bg_rounded_corners_twhite);
			} else {
				mainLayout.setBackgroundResource(R.drawable.bg_heart_nature);
			}
			break;			
		
		case DetailsFragment.HOLIDAY_THEME:
			if (dualPane) {
				mainLayout.setBackgroundResource(R.drawable.holiday_theme);
				quoteView.setBackgroundResource(R.drawable.bg_rounded_corners_twhite);
				bannerView.setBackgroundResource(R.drawable.bg_rounded_corners_twhite);
			} else {
				mainLayout.setBackgroundResource(R.drawable.holiday_theme);
			}
			break;			
		
		}

		
	}

}
