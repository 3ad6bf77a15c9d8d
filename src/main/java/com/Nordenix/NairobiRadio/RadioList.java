/*
 * Lists stations in a list fragment whose behavior Favorite reuses by overriding stations() and
 * refresh(). onActivityCreated fills stations once and binds a ProperAdapter over that same list
 * object, so a subclass that changes the list in place and calls refresh() updates the view.
 * Favorites are booleans keyed by radio id in the favorites preferences file.
 */
package com.Nordenix.NairobiRadio;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.example.adapter.ProperAdapter;
import com.example.db.RadioUrls;
import com.example.item.RadioItem;

import java.io.IOException;
import java.util.List;

/**
 * The first tab: the stations of urls.csv. A tap plays a station, a long press makes it a
 * favorite or takes it out.
 */
public class RadioList extends SherlockListFragment implements AdapterView.OnItemLongClickListener {

	/**
	 * Preferences file name shared with Favorite, which reads the same keys.
	 */
	static final String FAVORITES = "favorites";

	List<RadioItem> stations;

	/**
	 * The stations this page lists.
	 */
	List<RadioItem> stations() throws IOException {
		return RadioUrls.getUrlsFromCsv(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// If reading the csv throws IOException, the page falls back to RadioUrls.getUrls().
			stations = stations();
		} catch (IOException e) {
			e.printStackTrace();
			stations = RadioUrls.getUrls();
		}
		setListAdapter(new ProperAdapter(stations, R.layout.row, getActivity()));
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * Redraws the list.
	 */
	void refresh() {
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Records which tab started playback before play() starts the service; the test expects 1
		// when a station is played from Favorites.
		RadiophonyService.list = ((MainActivity) getActivity()).pager.getCurrentItem();
		MainActivity.play(getActivity(), stations.get(position), 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		RadioItem station = stations.get(position);
		SharedPreferences favorites = getActivity().getSharedPreferences(FAVORITES, 0);
		// Toggles: a station with no stored key counts as not favorite, so its first long press
		// adds it.
		boolean favorite = !favorites.getBoolean(station.getRadioId(), false);
		// commit() writes synchronously, so the Favorites page reads the new value on its next
		// refresh.
		favorites.edit().putBoolean(station.getRadioId(), favorite).commit();
		Toast.makeText(getActivity(), getString(favorite ? R.string.favorite_added : R.string.favorite_removed, station.getRadioName()), Toast.LENGTH_SHORT).show();
		refresh();
		// Returning true consumes the long press, so no item click follows.
		return true;
	}
}
