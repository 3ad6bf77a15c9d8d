package com.Nordenix.NairobiRadio;

import android.content.SharedPreferences;

import com.example.db.RadioUrls;
import com.example.item.RadioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The second tab: the favorite stations, in the order of the shared station list. It plays and
 * takes out stations as RadioList does.
 */
public class Favorite extends RadioList {

	@Override
	List<RadioItem> stations() {
		// Starts empty; refresh() fills it from the favorites preferences, so this page never
		// throws the IOException that RadioList allows.
		return new ArrayList<RadioItem>();
	}

	/**
	 * The pager calls this when the page becomes the one that shows.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// stations is null until onActivityCreated sets it, and a page can be shown or hidden
		// before that.
		if (menuVisible && stations != null)
			refresh();
	}

	@Override
	void refresh() {
		SharedPreferences favorites = getActivity().getSharedPreferences(FAVORITES, 0);
		stations.clear();
		for (RadioItem station : RadioUrls.getUrls()) {
			// Checks the full station list, so favorites keep the order of that list, not the
			// order they were added in.
			if (favorites.getBoolean(station.getRadioId(), false))
				stations.add(station);
		}
		super.refresh();
	}
}
