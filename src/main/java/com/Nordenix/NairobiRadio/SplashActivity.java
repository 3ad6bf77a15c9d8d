/*
 * Shows the splash layout with the action bar hidden for about two seconds, then opens
 * MainActivity and finishes the splash.
 */
package com.Nordenix.NairobiRadio;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

public class SplashActivity extends SherlockActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		getSupportActionBar().hide();
		// thread for displaying the SplashScreen
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// The wait is twenty sleeps of 100 ms. An interrupt ends it early, but finally
					// still opens MainActivity.
					while (waited < 2000) {
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {
				} finally {
					Intent i = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(i);
					finish();
				}
			}
		};
		splashThread.start();
	}
}
