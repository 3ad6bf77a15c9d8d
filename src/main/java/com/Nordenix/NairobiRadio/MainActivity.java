/*
 * Sets up the main screen: action-bar tabs, one per entry of R.array.tabs, kept in step with a
 * ViewPager, plus a now-playing bar shared through a static field. Selecting a tab moves the pager
 * and a swipe selects the tab, so either side can drive the other. Station lists call the static
 * play(), which restarts RadiophonyService; notifyShowBar, run from onResume while the service
 * plays, fills the bar and redraws every page's list. Until the user has rated, each launch
 * schedules a rate reminder, and the receiver registered between onCreate and onDestroy shows its
 * dialog when the broadcast arrives.
 */
package com.Nordenix.NairobiRadio;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.example.adapter.RadioCategoryAdapter;
import com.example.item.RadioCategory;
import com.example.item.RadioItem;
import com.example.util.Constant;
import com.example.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Four action-bar tabs over a ViewPager, with the now-playing bar below them.
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener {

	/**
	 * Options menu item ids; onOptionsItemSelected and the tests both refer to them by these
	 * values, so they must stay distinct.
	 */
	static final int MENU_CATEGORIES = 1;
	static final int MENU_TWITTER = 2;
	/**
	 * Milliseconds, since it is added to System.currentTimeMillis(): one minute after onCreate.
	 */
	static final long RATE_DELAY = 60 * 1000;

	/**
	 * Static so that RadiophonyService can hide it when a stream fails.
	 */
	public static View bar;
	/**
	 * Package-visible so RadioList can read the current page when a tap starts playback, and so
	 * tests can drive it.
	 */
	ViewPager pager;

	/**
	 * Registered in onCreate and unregistered in onDestroy; each broadcast of
	 * Utils.ACTION_RATE_DIALOG builds and shows a new dialog on this activity.
	 */
	private final BroadcastReceiver rateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new AlertDialog.Builder(MainActivity.this).setMessage(R.string.rate_message)
					.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
							// Only the positive button records the rating; Later just dismisses,
							// so the next onCreate schedules the reminder again.
							Utils.setRated(MainActivity.this);
						}
					})
					.setNegativeButton(R.string.later, null).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Each new MainActivity overwrites the static field with its own bar.
		bar = findViewById(R.id.bar);
		pager = (ViewPager) findViewById(R.id.pager);
		// Page positions must match tab positions one to one for the two listeners below to work.
		pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tabs are added in array order, so tab i corresponds to page i.
		for (String title : getResources().getStringArray(R.array.tabs))
			actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
		// The reverse link: a swipe selects the matching tab, whose onTabSelected then sets the
		// pager to the page it already shows.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
		// The playing notification names the tab that started the station.
		actionBar.setSelectedNavigationItem(getIntent().getIntExtra("list", 0));

		// Only users who have not rated get the alarm, e.g. a launch at time t schedules it for t
		// + 60000 ms.
		if (!Utils.hasRated(this))
			Utils.setRateAlarm(this, System.currentTimeMillis() + RATE_DELAY);
		// Registered whether or not the user has rated, so a rate broadcast still shows the
		// dialog.
		registerReceiver(rateReceiver, new IntentFilter(Utils.ACTION_RATE_DIALOG));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back while a station plays redraws the bar and lists, which may have changed
		// while the activity was in the background.
		if (RadiophonyService.getInstance().isPlaying())
			notifyShowBar();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(rateReceiver);
		super.onDestroy();
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// Tab position i selects page i, the mapping set up in onCreate.
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_CATEGORIES, 0, R.string.categories);
		menu.add(0, MENU_TWITTER, 0, R.string.twitter);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Categories load asynchronously: JsonTask fetches CATEGORY_URL, builds a RadioCategory
		// per element of the CATEGORY_ARRAY_NAME array and opens the picker only on success; a
		// failed load toasts and shows no dialog.
		if (item.getItemId() == MENU_TWITTER)
			startActivity(new Intent(this, TwitterActivity.class));
		else if (item.getItemId() == MENU_CATEGORIES)
			new RadioCatItem.JsonTask<RadioCategory>(this) {
				@Override
				RadioCategory item(JSONObject json) throws JSONException {
					RadioCategory category = new RadioCategory();
					// A missing field throws JSONException, which fails the whole load and ends in
					// the network toast.
					category.setCategoryId(json.getInt(Constant.CATEGORY_CID));
					category.setCategoryName(json.getString(Constant.CATEGORY_NAME));
					category.setCategoryImageurl(json.getString(Constant.CATEGORY_IMAGE));
					return category;
				}

				@Override
				void done(final List<RadioCategory> categories) {
					showCategories(categories);
				}
			}.execute(Constant.CATEGORY_URL, Constant.CATEGORY_ARRAY_NAME);
		return true;
	}

	private void showCategories(final List<RadioCategory> categories) {
		new AlertDialog.Builder(this).setTitle(R.string.categories)
				.setAdapter(new RadioCategoryAdapter(this, R.layout.row, categories), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The choice travels through static Constant fields that RadioCatItem
						// reads in onCreate, so they must be set before startActivity.
						Constant.CATEGORY_ID = categories.get(which).getCategoryId();
						Constant.CATEGORY_ID_NAME = categories.get(which).getCategoryName();
						startActivity(new Intent(MainActivity.this, RadioCatItem.class));
					}
				}).show();
	}

	/**
	 * Stops any station that plays and starts RadiophonyService for this one; inwhich tells the
	 * service which screen to report to (2 for RadioCatItem).
	 */
	static void play(Context context, RadioItem station, int inwhich) {
		// Stopping before initialize and startService ends any current playback, so the new start
		// runs with the station just passed.
		context.stopService(new Intent(context, RadiophonyService.class));
		RadiophonyService.initialize(context, station, inwhich);
		context.startService(new Intent(context, RadiophonyService.class));
	}

	/**
	 * Puts the playing station's name on a now-playing bar and shows it.
	 */
	static void showBar(View bar) {
		((TextView) bar.findViewById(R.id.bar_name)).setText(RadiophonyService.getInstance().getPlayingRadioStation().getRadioName());
		// Callers use this only while the service has a playing station, since the name is read
		// from it.
		bar.setVisibility(View.VISIBLE);
	}

	public void notifyShowBar() {
		showBar(bar);
		// The lists are redrawn too so each row's play icon follows the new station.
		refreshLists();
	}

	/**
	 * The bar's stop control.
	 */
	public void stopRadio(View view) {
		stopService(new Intent(this, RadiophonyService.class));
		// Hides the bar at once rather than waiting on the service.
		bar.setVisibility(View.GONE);
	}

	/**
	 * Rebinds the station lists on the pages, so that the play icon follows the station that plays.
	 */
	private void refreshLists() {
		// Visits only the page views the pager holds as children; a child without an
		// android.R.id.list view is skipped.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View list = pager.getChildAt(i).findViewById(android.R.id.list);
			if (list != null)
				((ListView) list).invalidateViews();
		}
	}
}
