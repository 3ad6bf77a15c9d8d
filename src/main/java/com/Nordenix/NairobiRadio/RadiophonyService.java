/*
 * Plays one radio station's stream from a background service. A caller sets the shared context,
 * station and inwhich through initialize before starting the service. Each start runs a
 * ProgressTask, which shows a loading dialog and tries MediaPlayer on the station URL, then the
 * AAC decoder player if MediaPlayer throws. On success it takes a Wi-Fi lock, tells the calling
 * activity to show its bar and puts the service in the foreground with an ongoing notification.
 * Most state is static, so other classes reach the player, station and flags through the class
 * itself.
 */
package com.Nordenix.NairobiRadio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.item.RadioItem;
import com.example.util.ParserM3UToURL;
import com.example.util.Utils;
import com.spoledge.aacplayer.AACFileChunkPlayer;
import com.spoledge.aacplayer.AACPlayer;
import com.spoledge.aacplayer.ArrayAACPlayer;
import com.spoledge.aacplayer.ArrayDecoder;
import com.spoledge.aacplayer.PlayerCallback;

import java.io.IOException;

public class RadiophonyService extends Service {

	private static Context context;
	private static MediaPlayer mediaPlayer;
	private WifiManager.WifiLock wifiLock;
	private static int inwhich;
	public static int list;
	static ProgressTask task;
	static ProgressDialog dialog;

	private static RadioItem station;
	private static RadiophonyService service = null;

	private AACPlayer aacPlayer;
	private AACFileChunkPlayer aacFileChunkPlayer;
	public static boolean aacPlaying;
	public enum PlayType{AAC,DEFAULT,ERROR};
	public static boolean staleLink;

	private static final int NOTIFICATION_ID = 1;

	public RadiophonyService() {
		super();
	}

	/**
	 * Must run before the service starts, because the ProgressTask constructor and onPreExecute
	 * read context and station. inwhich later picks which activity onPostExecute casts context to.
	 */
	public static void initialize(Context mcontext, RadioItem station, int inwhichone){
		context = mcontext;
		RadiophonyService.station = station;
		inwhich=inwhichone;
		Log.e("inwhich",""+inwhichone);
	}
	public static RadiophonyService getInstance() {
		// The first call builds the instance with new and caches it; later calls return that same
		// object.
		if (service == null) {
			service = new RadiophonyService();
		}
		return service;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onCreate() {
		// This player is only a placeholder, since doInBackground releases it and builds a new one
		// on every start.
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command replaces the static task and dialog, so onStop can only cancel the
		// most recent load.
		task = new ProgressTask();
		task.execute();

		return START_NOT_STICKY;
	}

	/**
	 * The PlayType result chooses the path in onPostExecute: DEFAULT starts MediaPlayer, AAC is
	 * already playing, and ERROR shows a toast.
	 */
	private class ProgressTask extends AsyncTask<String, Void, PlayType> {

		public ProgressTask() {
			// The dialog is built on the context from initialize, so that context has to be one
			// that can show a window.
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			dialog.setMessage(context.getString(R.string.mp_loading) + " " + station.getRadioName() + "...");
			dialog.show();

			// Cancelling the dialog interrupts the load and stops the service, and onDestroy then
			// releases whichever player exists.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					ProgressTask.this.cancel(true);
					stopSelf();
				}
			});
		}
		@Override
		protected PlayType doInBackground(String... params) {
			try {
				// Any stream from an earlier station is stopped, and its player released, before a
				// new MediaPlayer is built, so two never play together.
				stopAac();
				stop();
				mediaPlayer= new MediaPlayer();
				// The suffix test is case-sensitive, so ".m3u" is resolved to a stream address by
				// ParserM3UToURL, while ".M3U" or any other URL goes straight to setDataSource.
				if(station.getRadiourl().endsWith(".m3u"))
					mediaPlayer.setDataSource(ParserM3UToURL.parse(station.getRadiourl()));
				else
					mediaPlayer.setDataSource(station.getRadiourl());
				Log.e("ME",station.getRadiourl());
				// prepare blocks until the stream is ready or throws, which is why it runs on the
				// background thread; any of the four caught exceptions falls through to the AAC
				// attempt.
				mediaPlayer.prepare();
				return PlayType.DEFAULT;
			}
			catch (IllegalArgumentException e) {
				Log.e("ME", e.getMessage());
			}
			catch (SecurityException e) {
				Log.e("ME", e.getMessage());
			}
			catch (IllegalStateException e) {
				Log.e("ME", e.getMessage());
			}
			catch (IOException e) {
				Log.e("ME", e.getMessage());
			}
			// MediaPlayer could not handle the stream, fall back to the AAC decoder, unless the load
			// was cancelled and the service is already gone
			if (isCancelled())
				return PlayType.ERROR;
			try {
				// The MediaPlayer that failed to prepare is released before the AAC player takes
				// over the stream.
				stop();
				startAac(4, station.getRadiourl());
				// AAC is reported as soon as playAsync returns, so later stream errors come
				// through playerException, not through this result.
				return PlayType.AAC;
			}catch (Exception e) {
				e.printStackTrace();

			}
			return PlayType.ERROR;
		}
		@Override
		protected void onPostExecute(PlayType type) {
			dialog.dismiss();
			// Both DEFAULT and AAC take the Wi-Fi lock; stop releases it for a playing
			// MediaPlayer, and stopAac releases it for the AAC player.
			if(!type.equals(PlayType.ERROR)){
				WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL, "RadiophonyLock");
				wifiLock.acquire();
				if(type.equals(PlayType.DEFAULT)){
					mediaPlayer.start();
				}if(inwhich==2)
					((RadioCatItem) context).notifyShowBar();
				else
					((MainActivity) context).notifyShowBar();
				aacPlaying = type.equals(PlayType.AAC);
				createNotification();
			}
			else{
				// With no network the toast reports the connection; otherwise it treats the
				// station as offline.
				if(!Utils.isNetworkConnected(getBaseContext()))
					Toast.makeText(context, context.getString(R.string.exception_network), Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(context,"The radio is offline now. Please select another station" , Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Service has no onStop of its own, so callers must invoke this. It cancels only while the
	 * loading dialog is showing.
	 */
	public void onStop() {
		if(dialog!=null && dialog.isShowing()){
			task.cancel(true);
		}
	}

	@Override
	public void onDestroy() {
		stop();
		stopAac();
		Log.e("Destroyed","Called");
		// staleLink is set only by the AAC player's exception callback, which then calls stopSelf,
		// so this branch runs after a failed AAC stream, once.
		if(staleLink){
			staleLink=false;
			if(!Utils.isNetworkConnected(getBaseContext()))
				Toast.makeText(context, context.getString(R.string.exception_network), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(context,"The radio is offline now. Please select another station" , Toast.LENGTH_SHORT).show();
			try{
				// The bar is hidden inside a try, so any failure here is only printed and
				// onDestroy still finishes.
				MainActivity.bar.setVisibility(View.GONE);}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * A playing player is stopped and released, with the Wi-Fi lock and the foreground state taken
	 * in onPostExecute; one that is not playing is only released.
	 */
	public void stop() {
		if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			wifiLock.release();
			stopForeground(true);
		}
		else if (mediaPlayer!=null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean isPlaying () {
		return mediaPlayer!=null && mediaPlayer.isPlaying();
	}
	public boolean isPlayingAac() {
		return aacPlaying;
	}

	/**
	 * Tapping the notification reopens MainActivity with the current list value as an extra.
	 * FLAG_UPDATE_CURRENT overwrites the extras of a matching pending intent that already exists.
	 */
	private void createNotification() {
		Bundle extra= new Bundle();
		extra.putInt("list", list);
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class).putExtras(extra), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification mNotification;
		// Before Honeycomb the legacy Notification fields are set directly; later versions use the
		// compat builder.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
			mNotification = new Notification();
			mNotification.tickerText = station.getRadioName();
			mNotification.icon = R.drawable.appicon;
			mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			mNotification.setLatestEventInfo(getApplicationContext(),station.getRadioName(), null, pendingIntent);

		} else {    	
			mNotification = new NotificationCompat.Builder(context)
					.setContentTitle(station.getRadioName())
					.setSmallIcon(R.drawable.ic_launcher)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon))
					.setOngoing(true)
					.setContentIntent(pendingIntent)
					.getNotification();

		}
		// The fixed id 1 ties this notification to the foreground state that stop ends with
		// stopForeground(true).
		startForeground(NOTIFICATION_ID, mNotification);
	}

	public RadioItem getPlayingRadioStation () {
		return station;
	}


	/**
	 * Resets staleLink before playing, so a failure left over from an earlier stream does not
	 * trigger the offline toast in onDestroy.
	 */
	private void startAac (int audioDecoder, final String url) throws Exception {
		aacPlaying = true;
		staleLink=false;
		aacPlayer = new ArrayAACPlayer( ArrayDecoder.create( audioDecoder ));

		aacPlayer.setPlayerCallback(
				new PlayerCallback() {

					@Override
					public void playerStarted() {
						aacPlaying = true;
						Log.i("MAA","started player");
					}

					@Override
					public void playerStopped( int perf ) {
						Log.i("Some","stopped");

					}

					@Override
					public void playerPCMFeedBuffer( boolean isPlaying, int bufSizeMs, int bufCapacityMs ) {
						Log.i("Some","player buffered");

					}

					@Override
					public void playerException( final Throwable t ) {
						Log.i("Some","exception - "+t.getMessage());
						// The flag has to be set before stopSelf, because onDestroy reads it to
						// decide whether to show the offline toast.
						staleLink=true;
						stopSelf();
					}


				}
				);

		aacPlayer.playAsync(url);

	}

	/**
	 * Does nothing if neither player exists; otherwise each one present is stopped and cleared,
	 * and aacPlaying is reset. An AAC player also gives back the Wi-Fi lock that onPostExecute took.
	 */
	private void stopAac () {
		if (aacFileChunkPlayer != null) {
			aacFileChunkPlayer.stop();
			aacFileChunkPlayer = null;
			aacPlaying = false;
		}

		if (aacPlayer != null) {
			aacPlayer.stop();
			aacPlayer = null;
			aacPlaying = false;
			if (wifiLock!=null && wifiLock.isHeld())
				wifiLock.release();
		}
	}

}
