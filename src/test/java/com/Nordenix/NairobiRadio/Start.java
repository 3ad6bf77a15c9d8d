package com.Nordenix.NairobiRadio;

import android.content.Intent;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (see README), left out of the plain test run: launches SplashActivity, follows
 * it to the MainActivity that it opens and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Follows the intent the splash started, so MainActivity starts as it would on a device.
		Intent next = AppTest.nextStarted(Robolectric.setupActivity(SplashActivity.class));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ActionBar actionBar = main.getSupportActionBar();
		for (int i = 0; i < actionBar.getTabCount(); i++)
			System.out.println("Tab: " + actionBar.getTabAt(i).getText());
		ListView stations = AppTest.page(main, 0);
		// Prints only the rows that are laid out, which may be fewer than the adapter holds.
		for (int i = 0; i < stations.getChildCount(); i++)
			System.out.println("Station: " + AppTest.label(stations, i));
	}
}
