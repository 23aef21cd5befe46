package com.melrotec.tttquotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenMelrotec extends Activity  {

    private final int SPLASH_DISPLAY_LENGHT = 2000; // splash screen for two seconds
    private final Handler mHandler = new Handler();
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.splashambizz);
        
        // Runs on the UI thread's looper after SPLASH_DISPLAY_LENGHT, 2000 ms.
        mHandler.postDelayed(new Runnable(){
    
    @Override
    public void run() {
        /* Start the quote splash screen and close this one. */
        Intent mainIntent = new Intent(SplashScreenMelrotec.this,QuoteSplashScreen.class);
        SplashScreenMelrotec.this.startActivity(mainIntent);
        // Finishing removes the splash from the back stack, so Back does not return here.
        SplashScreenMelrotec.this.finish();
    }
    }, SPLASH_DISPLAY_LENGHT);
    
    
    }

    /** Leaving the splash early cancels the next screen. */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
