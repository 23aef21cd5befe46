/*
 * Shows the splash layout for three seconds, then opens MainActivity and finishes itself so Back
 * does not return to it.
 */
package com.melrotec.tttquotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class QuoteSplashScreen extends Activity {
	
	/**
	 * Delay in milliseconds before the main screen opens.
	 */
	private static final long SPLASH_DISPLAY_LENGHT = 3000;
	private final Handler mHandler = new Handler();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.quote_splash_screen);      
       mHandler.postDelayed(new Runnable(){          
    @Override
    public void run() {
       Intent mainIntent = new Intent(QuoteSplashScreen.this,MainActivity.class);
       QuoteSplashScreen.this.startActivity(mainIntent);
       QuoteSplashScreen.this.finish();
       }
    }, SPLASH_DISPLAY_LENGHT);
    }

    /** Leaving the splash early cancels the main screen. */
    @Override
    protected void onDestroy() {
    	// A null token removes every pending callback, including the delayed launch.
    	mHandler.removeCallbacksAndMessages(null);
    	super.onDestroy();
    }
}
