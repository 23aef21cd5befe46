package com.melrotec.tttquotes;

import android.view.View;

public class SetTheme {
	
	// Sets the main background and, in dual pane mode, the quote and banner backgrounds for the given theme
	public static void setTheme(int ThemeCode, boolean DualPane, View mLinearLayout_Main, View mScrollView_Quote, View mTextView_Banner){
		// Only codes 1 and 3 to 6 are handled; any other code, including 2, falls through and
		// leaves every background as it was.
		switch (ThemeCode) {
		
		case DetailsFragment.RED_THEME:
			// The quote and banner views are only touched in dual pane mode, so they may be null
			// when DualPane is false.
			if (DualPane) {
				mLinearLayout_Main.setBackgroundResource(R.drawable.img3);
				mScrollView_Quote.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
				mTextView_Banner.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
			} else {
				mLinearLayout_Main.setBackgroundResource(R.drawable.img3);
			}
			break;			
		
		case DetailsFragment.MULTILINE_THEME:
			if (DualPane) {
				mLinearLayout_Main.setBackgroundResource(R.drawable.bg_moonlight);
				mScrollView_Quote.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
				mTextView_Banner.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
			} else {
				mLinearLayout_Main.setBackgroundResource(R.drawable.bg_moonlight);
			}
			break;
			
		case DetailsFragment.SUNRISE_THEME:
			if (DualPane) {
				mLinearLayout_Main.setBackgroundResource(R.drawable.bg_sunrise_image);
				mScrollView_Quote.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
				mTextView_Banner.setBackgroundResource(R.drawable.bg_rounded_corners_tred);
			} else {
				mLinearLayout_Main.setBackgroundResource(R.drawable.bg_sunrise_image);
			}
			break;

		// Codes 5 and 6 use the twhite rounded-corner background for the quote and banner; codes
		// 1, 3 and 4 use tred.
		case DetailsFragment.NATURE_THEME:
			if (DualPane) {
				mLinearLayout_Main.setBackgroundResource(R.drawable.bg_heart_nature);
				mScrollView_Quote.setBackgroundResource(R.drawable.bg_rounded_corners_twhite);
				mTextView_Banner.setBackgroundResource(R.drawable.bg_rounded_corners_twhite);
			} else {
				mLinearLayout_Main.setBackgroundResource(R.drawable.bg_heart_nature);
			}
			break;			
		
		case DetailsFragment.HOLIDAY_THEME:
			if (DualPane) {
				mLinearLayout_Main.setBackgroundResource(R.drawable.holiday_theme);
				mScrollView_Quote.setBackgroundResource(R.drawable.bg_rounded_corners_twhite);
				mTextView_Banner.setBackgroundResource(R.drawable.bg_rounded_corners_twhite);
			} else {
				mLinearLayout_Main.setBackgroundResource(R.drawable.holiday_theme);
			}
			break;			
		
		}

		
	}

}
