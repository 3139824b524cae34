/*
 * Backs a two-page tab pager whose titles come from a string-array resource and whose pages are
 * the product fragment and then the history fragment, matched by position. getCount uses the title
 * array's length, so the array must hold exactly as many entries as listPagers or getItem indexes
 * past the list.
 */
package net.jaldanix.pegasus.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.fragments.BaseFragment;
import net.jaldanix.pegasus.app.fragments.MarketHistoryFragment;
import net.jaldanix.pegasus.app.fragments.MarketProductFragment;

/**
 *
 * 市场主界面adapter
 *
 */
public class MarketFragmentAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	/**
	 * Static, so each new adapter overwrites the titles that every instance of this class reads.
	 */
	protected static String[] TITLES;
	protected List<BaseFragment> listPagers = new ArrayList<BaseFragment>();

	public MarketFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
		TITLES = context.getResources().getStringArray(R.array.titles_market);
		listPagers.add(MarketProductFragment.getInstance());
		listPagers.add(MarketHistoryFragment.getInstance());
	}

	@Override
	public Fragment getItem(int position) {
		return listPagers.get(position);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public int getIconResId(int index) {
		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
