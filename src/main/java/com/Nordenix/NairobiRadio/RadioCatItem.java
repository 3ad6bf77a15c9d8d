/*
 * Shows one category's stations: onCreate reads the category id and name from the static Constant
 * fields set by MainActivity's picker, loads the station list with JsonTask and binds it once it
 * arrives. Tapping a row restarts playback through MainActivity.play with screen code 2, and
 * notifyShowBar fills this screen's own bar and redraws the rows. JsonTask also loads the category
 * list for MainActivity: a subclass supplies item() to turn one JSON object into a value and
 * done() to receive the list on the main thread.
 */
package com.Nordenix.NairobiRadio;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.example.adapter.RadioListAdapter;
import com.example.item.RadioItem;
import com.example.util.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The stations of the category that Constant.CATEGORY_ID names, from the radio API, with a
 * now-playing bar of its own.
 */
public class RadioCatItem extends SherlockActivity {

	/**
	 * Loads one JSON array of the radio API off the main thread and hands its items to done();
	 * a failed load toasts the network message.
	 */
	abstract static class JsonTask<T> extends AsyncTask<String, Void, List<T>> {

		/**
		 * Used on the main thread in onPostExecute to show the failure toast.
		 */
		private final Context context;

		JsonTask(Context context) {
			this.context = context;
		}

		abstract T item(JSONObject json) throws JSONException;

		abstract void done(List<T> items);

		/**
		 * params: the url, then the name of the array.
		 */
		@Override
		protected List<T> doInBackground(String... params) {
			try {
				// Reads the whole body as one token, since the \A delimiter matches only at the
				// start of input; an empty body makes next() throw, which the catch turns into a
				// failure.
				Scanner in = new Scanner(new URL(params[0]).openStream(), "UTF-8");
				// Expects a top-level object whose params[1] key holds the array; a missing key
				// throws JSONException and lands in the catch.
				JSONArray array = new JSONObject(in.useDelimiter("\\A").next()).getJSONArray(params[1]);
				in.close();
				List<T> items = new ArrayList<T>();
				// Any element that item() rejects fails the whole load; no partial list is
				// returned.
				for (int i = 0; i < array.length(); i++)
					items.add(item(array.getJSONObject(i)));
				return items;
			} catch (Exception e) {
				Log.e("JsonTask", params[0], e);
				// null marks failure; an empty array instead gives an empty list that still
				// reaches done().
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<T> items) {
			if (items == null)
				Toast.makeText(context, R.string.exception_network, Toast.LENGTH_SHORT).show();
			else
				done(items);
		}
	}

	private View bar;
	private RadioListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_cat_item);
		setTitle(Constant.CATEGORY_ID_NAME);
		bar = findViewById(R.id.bar);
		final ListView list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// adapter is set only in done(), and the list has no rows before that, so taps
				// arrive only after the load.
				MainActivity.play(RadioCatItem.this, adapter.getItem(position), 2);
			}
		});
		// The request url is RADIOCATLIST_URL with the category id appended, e.g. id 1 gives
		// RADIOCATLIST_URL + "1".
		new JsonTask<RadioItem>(this) {
			@Override
			RadioItem item(JSONObject json) throws JSONException {
				RadioItem station = new RadioItem();
				// The same RADIO_CID field is read as the int id and as the string radio id, the
				// key RadioList stores favorites under.
				station.setId(json.getInt(Constant.RADIO_CID));
				station.setRadioId(json.getString(Constant.RADIO_CID));
				station.setRadioName(json.getString(Constant.RADIO_NAME));
				station.setRadiourl(json.getString(Constant.RADIO_URL));
				// Only the file name comes from the API; the thumbnail folder is prefixed here.
				station.setRadioImageurl(Constant.SERVER_IMAGE_UPFOLDER_THUMB + json.getString(Constant.RADIO_IMAGE));
				return station;
			}

			@Override
			void done(List<RadioItem> stations) {
				adapter = new RadioListAdapter(RadioCatItem.this, R.layout.row, stations);
				list.setAdapter(adapter);
			}
		}.execute(Constant.RADIOCATLIST_URL + Constant.CATEGORY_ID, Constant.RADIO_ARRAY_NAME);
	}

	public void notifyShowBar() {
		// The rows are redrawn so the play icon follows the playing station.
		MainActivity.showBar(bar);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The bar's stop control.
	 */
	public void stopRadio(View view) {
		stopService(new Intent(this, RadiophonyService.class));
		bar.setVisibility(View.GONE);
	}
}
