/*
 * Runs the app under Robolectric against a local HTTP server from RadioApiServer, which answers as
 * the radio API and, set as the HTTP proxy, for station hosts too. AsyncTasks go to a paused
 * executor, so a test decides when background work runs: runBackground drains it and then idles
 * the main looper to deliver results. play() completes a tap by creating and starting the service
 * the activity asked for, so each test must tap before calling it. The tests cover the splash, tab
 * and pager sync, playback and its fallbacks, favorites, categories, the Twitter page and the rate
 * reminder.
 */
package com.Nordenix.NairobiRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.db.RadioUrls;
import com.example.util.Constant;
import com.example.util.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import radioapi.RadioApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Exact text of the offline toast, compared literally with the latest toast.
	 */
	static final String OFFLINE = "The radio is offline now. Please select another station";

	/**
	 * Holds AsyncTask work, which then runs only when a test calls runBackground.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private HttpServer server;
	/**
	 * Set by play(); tearDown destroys it so a service does not outlive its test.
	 */
	private ServiceController<RadiophonyService> service;

	/** The radio API replacement, also the HTTP proxy through which the app reaches the stations. */
	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Port 0 lets the system pick a free port, read back below for the proxy setting.
		server = RadioApiServer.start(0);
		// Plain-HTTP URL connections in this JVM now go through the server, so station hosts need
		// no real network.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		if (service != null)
			service.destroy();
		// stop(0) closes at once without waiting for open exchanges.
		server.stop(0);
	}

	/** Serves body at path, through the proxy, and counts down once it has been asked for. */
	private CountDownLatch serve(String path, final String body) {
		final CountDownLatch asked = new CountDownLatch(1);
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The length sent is body.length() in chars, which equals the byte count only for
				// single-byte text, so bodies here must be ASCII.
				exchange.sendResponseHeaders(200, body.length());
				OutputStream out = exchange.getResponseBody();
				out.write(body.getBytes());
				out.close();
				// Counted down after the body is sent, so await() returning true means the app
				// asked for this path.
				asked.countDown();
			}
		});
		return asked;
	}

	private void runBackground() {
		background.runAll();
		// Idling the main looper after runAll delivers onPostExecute and any UI work posted by the
		// tasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the splash to finish, and returns what it started. */
	static Intent nextStarted(SplashActivity splash) throws InterruptedException {
		// Polls up to 100 times with 50 ms sleeps, about 5 s; on timeout it still returns whatever
		// was started, possibly null.
		for (int i = 0; i < 100 && !splash.isFinishing(); i++)
			Thread.sleep(50);
		return shadowOf(splash).getNextStartedActivity();
	}

	static ListView page(MainActivity main, int position) {
		// Treats the pager's child index as the page position.
		return (ListView) main.pager.getChildAt(position).findViewById(android.R.id.list);
	}

	static String label(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.row_label)).getText().toString();
	}

	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Does the host's part after a tap: starts the service that the tap asked for and lets it load. */
	private RadiophonyService play(android.app.Activity from) {
		// startCommand(0, 1) passes flags 0 and start id 1, as the system would for a first start.
		service = Robolectric.buildService(RadiophonyService.class, shadowOf(from).getNextStartedService()).create().startCommand(0, 1);
		runBackground();
		return service.get();
	}

	private static void playable(String url) {
		// Registers the url with ShadowMediaPlayer as 60000 ms long with no preparation delay, so
		// MediaPlayer can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void splashOpensMain() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertFalse(splash.getSupportActionBar().isShowing());
		Intent next = nextStarted(splash);
		assertTrue(splash.isFinishing());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void tabsAndPagesFollowEachOther() {
		MainActivity main = main();
		// Four tabs, with Favorites second.
		assertEquals(4, main.getSupportActionBar().getTabCount());
		assertEquals("Favorites", main.getSupportActionBar().getTabAt(1).getText());
		main.getSupportActionBar().getTabAt(2).select();
		assertEquals(2, main.pager.getCurrentItem());
		main.pager.setCurrentItem(3);
		assertEquals(3, main.getSupportActionBar().getSelectedNavigationIndex());

		// A launch carrying list=1, as the playing notification's intent does, opens on page 1.
		MainActivity fromNotification = Robolectric.buildActivity(MainActivity.class,
				new Intent(main, MainActivity.class).putExtra("list", 1)).setup().get();
		assertEquals(1, fromNotification.pager.getCurrentItem());
	}

	@Test
	public void stationListShowsTheCsv() {
		ListView stations = page(main(), 0);
		assertEquals(3, stations.getAdapter().getCount());
		assertEquals("City FM", label(stations, 0));
		assertEquals("Jazz Lounge", label(stations, 2));
	}

	@Test
	public void tappedStationPlaysAndStops() {
		MainActivity main = main();
		playable("http://streams.example/city.mp3");
		// The click only asks for the service; play() then starts it.
		shadowOf(page(main, 0)).performItemClick(0);
		RadiophonyService radio = play(main);

		assertTrue(radio.isPlaying());
		assertEquals(View.VISIBLE, MainActivity.bar.getVisibility());
		assertEquals("City FM", ((TextView) main.findViewById(R.id.bar_name)).getText());
		assertEquals(View.VISIBLE, page(main, 0).getChildAt(0).findViewById(R.id.row_play).getVisibility());
		Notification notification = shadowOf(radio).getLastForegroundNotification();
		Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
		// The notification reopens MainActivity on tab 0, the page the tap came from.
		assertEquals(0, reopen.getIntExtra("list", -1));

		playable("http://streams.example/jazz.aac");
		shadowOf(page(main, 0)).performItemClick(2);
		// Under Robolectric stopService is only recorded, so the test destroys the old service
		// itself before starting the next.
		service.destroy();
		radio = play(main);
		// Switching stations moves the play icon from row 0 to row 2.
		assertEquals(View.GONE, page(main, 0).getChildAt(0).findViewById(R.id.row_play).getVisibility());
		assertEquals(View.VISIBLE, page(main, 0).getChildAt(2).findViewById(R.id.row_play).getVisibility());

		// The bar's stop control must request a service stop and, once the service is destroyed,
		// leave the bar hidden and foreground ended.
		main.findViewById(R.id.bar_stop).performClick();
		assertNotNull(shadowOf(main).getNextStoppedService());
		service.destroy();
		assertEquals(View.GONE, MainActivity.bar.getVisibility());
		assertFalse(radio.isPlaying());
		assertTrue(shadowOf(radio).isForegroundStopped());
	}

	@Test
	public void m3uStationIsResolved() {
		MainActivity main = main();
		// The playlist has a header, a blank line and an #EXTINF line before the stream url, all
		// of which ParserM3UToURL skips.
		serve("/coast.m3u", "#EXTM3U\n\n#EXTINF:-1,Coast\nhttp://streams.example/coast.mp3\n");
		playable("http://streams.example/coast.mp3");
		shadowOf(page(main, 0)).performItemClick(1);
		// Only the resolved mp3 url is registered as playable, so playing shows the playlist was
		// followed.
		assertTrue(play(main).isPlaying());
	}

	@Test
	public void streamMediaPlayerCannotTakeGoesToAacPlayer() throws Exception {
		MainActivity main = main();
		// jazz.aac is not registered with ShadowMediaPlayer here, so the stream goes to the AAC
		// player; the latch shows it fetched the stream over HTTP.
		CountDownLatch asked = serve("/jazz.aac", "AAC frames");
		shadowOf(page(main, 0)).performItemClick(2);
		RadiophonyService radio = play(main);
		assertTrue(asked.await(5, TimeUnit.SECONDS));
		assertFalse(radio.isPlaying());
		assertEquals(View.VISIBLE, MainActivity.bar.getVisibility());
		WifiManager wifi = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
		// One wifi lock is held while the AAC player runs and released when the service is
		// destroyed.
		assertEquals(1, shadowOf(wifi).getActiveLockCount());
		service.destroy();
		assertEquals(0, shadowOf(wifi).getActiveLockCount());

		// The load is cancelled while the playlist loads, as the dialog's back key does.
		server.createContext("/coast.m3u", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				((AsyncTask<?, ?, ?>) RadiophonyService.task).cancel(true);
				// No body is sent (-1), so the playlist load also fails after the cancel.
				exchange.sendResponseHeaders(404, -1);
			}
		});
		shadowOf(page(main, 0)).performItemClick(1);
		// After the cancel the AAC player must not start.
		assertFalse(play(main).isPlayingAac());
	}

	@Test
	public void failedAacStreamSaysOfflineAndHidesBar() throws Exception {
		MainActivity main = main();
		// Row 0's url is not registered as playable in this test, so both players fail on it.
		shadowOf(page(main, 0)).performItemClick(0);
		RadiophonyService radio = play(main);
		assertEquals(View.VISIBLE, MainActivity.bar.getVisibility());
		// Polls up to about 5 s for the service to stop itself.
		for (int i = 0; i < 100 && !shadowOf(radio).isStoppedBySelf(); i++)
			Thread.sleep(50);
		service.destroy();
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, MainActivity.bar.getVisibility());

		// A station that plays afterwards stops without the offline message.
		playable("http://streams.example/city.mp3");
		shadowOf(page(main, 0)).performItemClick(0);
		play(main);
		// Toasts are cleared after playback starts, so only toasts shown while destroying are
		// counted.
		ShadowToast.reset();
		service.destroy();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void stationBothPlayersRefuseToastsByConnectivity() {
		MainActivity main = main();
		// Edits the station in RadioUrls.getUrls() in place, giving it a url neither player
		// accepts.
		RadioUrls.getUrls().get(0).setRadiourl("no stream");
		shadowOf(page(main, 0)).performItemClick(0);
		play(main);
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, MainActivity.bar.getVisibility());

		// With no active network the same failure toasts the network message instead of the
		// offline one.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shadowOf(page(main, 0)).performItemClick(0);
		play(main);
		assertEquals(main.getString(R.string.exception_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favoriteShowsUnderItsTabAndPlays() {
		MainActivity main = main();
		ListView stations = page(main, 0);
		// Calls the listener directly with a null view; onItemLongClick uses only the position.
		stations.getOnItemLongClickListener().onItemLongClick(stations, null, 2, 2);
		assertEquals(main.getString(R.string.favorite_added, "Jazz Lounge"), ShadowToast.getTextOfLatestToast());

		// A fresh MainActivity reads the stored favorite when its Favorites page shows.
		main = main();
		main.getSupportActionBar().setSelectedNavigationItem(1);
		// Idling lets the page change reach Favorite.setMenuVisibility, which refreshes the list
		// from the preferences.
		shadowOf(Looper.getMainLooper()).idle();
		ListView favorites = page(main, 1);
		assertEquals(1, favorites.getAdapter().getCount());
		assertEquals("Jazz Lounge", label(favorites, 0));

		playable("http://streams.example/jazz.aac");
		shadowOf(favorites).performItemClick(0);
		assertTrue(play(main).isPlaying());
		// The tap came from page 1, so RadiophonyService.list holds 1.
		assertEquals(1, RadiophonyService.list);
	}

	@Test
	public void longPressUnderFavoritesTakesItOut() {
		MainActivity main = main();
		ListView stations = page(main, 0);
		stations.getOnItemLongClickListener().onItemLongClick(stations, null, 0, 0);
		main.getSupportActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView favorites = page(main, 1);
		assertEquals(1, favorites.getAdapter().getCount());
		// A long press on Favorites clears the preference, and Favorite.refresh() rebuilds the
		// list without the station.
		favorites.getOnItemLongClickListener().onItemLongClick(favorites, null, 0, 0);
		assertEquals(0, favorites.getAdapter().getCount());
		assertEquals(main.getString(R.string.favorite_removed, "City FM"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void categoryStationsListAndPlay() {
		MainActivity main = main();
		// The category list loads on the paused executor, so runBackground must run before the
		// dialog exists.
		shadowOf(main).clickMenuItem(MainActivity.MENU_CATEGORIES);
		runBackground();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(0);
		// Picking item 0 sets the static category id to 1 and the name to News.
		assertEquals(1, Constant.CATEGORY_ID);
		assertEquals("News", Constant.CATEGORY_ID_NAME);

		RadioCatItem category = Robolectric.buildActivity(RadioCatItem.class, shadowOf(main).getNextStartedActivity()).setup().get();
		runBackground();
		assertEquals("News", category.getTitle());
		ListView stations = (ListView) category.findViewById(R.id.list);
		assertEquals(2, stations.getAdapter().getCount());
		playable("http://streams.example/news.mp3");
		shadowOf(stations).performItemClick(0);
		// RadioCatItem also plays through MainActivity.play, and its own bar shows the station's
		// name.
		assertTrue(play(category).isPlaying());
		assertEquals(View.VISIBLE, category.findViewById(R.id.bar).getVisibility());
		assertEquals("News Now", ((TextView) category.findViewById(R.id.bar_name)).getText());

		playable("http://streams.example/talk.mp3");
		shadowOf(stations).performItemClick(1);
		service.destroy();
		play(category);
		assertEquals(View.GONE, stations.getChildAt(0).findViewById(R.id.row_play).getVisibility());
		assertEquals(View.VISIBLE, stations.getChildAt(1).findViewById(R.id.row_play).getVisibility());
	}

	@Test
	public void categoriesThatDoNotLoadToastNetworkMessage() {
		// With the server stopped the proxy is unreachable, so the load fails and only the toast
		// appears.
		server.stop(0);
		MainActivity main = main();
		shadowOf(main).clickMenuItem(MainActivity.MENU_CATEGORIES);
		runBackground();
		assertEquals(main.getString(R.string.exception_network), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void twitterShowsItsPage() {
		MainActivity main = main();
		shadowOf(main).clickMenuItem(MainActivity.MENU_TWITTER);
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		WebView web = (WebView) twitter.findViewById(R.id.webView1);
		// The page loaded is the mobile Twitter profile named by R.string.twitter_id.
		assertEquals("http://mobile.twitter.com/" + twitter.getString(R.string.twitter_id), shadowOf(web).getLastLoadedUrl());
		// The WebView stays hidden until progress reaches 100; then it shows and the loading view
		// is hidden.
		assertEquals(View.GONE, web.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, twitter.findViewById(R.id.load).getVisibility());
		// A load error toasts the description passed to onReceivedError.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup failed", "http://mobile.twitter.com/");
		assertEquals("host lookup failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateReminderUntilRated() {
		MainActivity main = main();
		AlarmManager alarmManager = main.getSystemService(AlarmManager.class);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		// Delivers the alarm's intent straight away instead of waiting RATE_DELAY.
		main.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.Nordenix.NairobiRadio", shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(Utils.hasRated(main));

		// With the old alarm removed and the app rated, a new MainActivity schedules none.
		alarmManager.cancel(alarm.operation);
		main();
		assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
	}
}
