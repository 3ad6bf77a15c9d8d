/*
 * Supplies the four pager pages: the radio list at 0, favourites at 1 and a blank fragment at 2
 * and 3. With getCount at 4, the null default is never returned.
 */
package com.Nordenix.NairobiRadio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {

		Fragment fragment= null;
		switch (index) {
		case 0:
			fragment= new RadioList();
			break;
		case 1:
			fragment= new Favorite();
			break;
		case 2:
			fragment= new BlankFragment();
			break;
		case 3:
			fragment= new BlankFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 4;
	}

}
