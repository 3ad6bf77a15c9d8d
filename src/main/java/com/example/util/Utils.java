/*
 * Static helpers that schedule a broadcast asking for the rate dialog, remember in
 * SharedPreferences whether the user has rated, and check for an active network connection. The
 * two preference methods share one SharedPreferences instance that getPrefs opens on first use.
 */
package com.example.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Utils {

    private static SharedPreferences prefs = null;

    public static final String TAG = Utils.class.getSimpleName();
    
    public static final String ACTION_RATE_DIALOG = "com.singularirty.rate_dialog";
    public static final String RATED = "rated";

    public static final void setRateAlarm(Context context, long triggerMillis) {
        Intent alarmIntent = new Intent();
        alarmIntent.setAction(ACTION_RATE_DIALOG);
        // Request code 0 and an intent with only an action make every call produce an equal
        // PendingIntent, so AlarmManager replaces an earlier alarm instead of adding another one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads triggerMillis as wall-clock milliseconds since the epoch and wakes the
        // device when the alarm fires.
        alarms.set(AlarmManager.RTC_WAKEUP, triggerMillis, pi); 
        Log.d("utils", "sync alarm set");
    }
    
    public static boolean hasRated(Context context) {
        // Stays false until setRated has stored true.
        return getPrefs(context).getBoolean(RATED, false);
    }

    public static void setRated(Context c) {
        SharedPreferences.Editor editor = getPrefs(c).edit();
        editor.putBoolean(RATED, true);
        // commit writes synchronously and blocks until the value is saved.
        editor.commit();
    }
    
    /**
     * Synchronized so that concurrent first calls open the file only once. The first Context
     * passed is used, and the cached instance is returned after that.
     */
    private static synchronized SharedPreferences getPrefs(Context c) {
        if (prefs == null) {
            prefs = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        }
        
        return prefs;
    }

    public static boolean isNetworkConnected(Context context){
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when no network is active, which counts as not
		// connected.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}
    
}
