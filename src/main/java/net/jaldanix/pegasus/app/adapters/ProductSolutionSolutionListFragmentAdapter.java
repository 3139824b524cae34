/*
 * Backs a four-page tab pager in which every page is the same solution list fragment built with a
 * different integer argument, one per tab. Titles are read from a string-array resource, and
 * getCount uses its length, so the array needs exactly four entries, in the same order as the
 * arguments, or getItem indexes past listPagers.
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
import net.jaldanix.pegasus.app.fragments.ProductSolutionSolutionListFragment;

/**
 *
 * 产品方案列表页－方案－右侧方案列表页adapter
 *
 */
public class ProductSolutionSolutionListFragmentAdapter extends
		FragmentPagerAdapter implements IconPagerAdapter {
	/**
	 * Static, so each new adapter overwrites the titles that every instance of this class reads.
	 */
	protected static String[] TITLES;
	protected List<BaseFragment> listPagers = new ArrayList<BaseFragment>();

	public ProductSolutionSolutionListFragmentAdapter(Context context,
			FragmentManager fm) {
		super(fm);
		TITLES = context.getResources().getStringArray(R.array.titles_solutions);
		// Add order sets tab order, so the first title labels the page built with 6.
		listPagers.add(ProductSolutionSolutionListFragment.getInstance(6));
		listPagers.add(ProductSolutionSolutionListFragment.getInstance(17));
		listPagers.add(ProductSolutionSolutionListFragment.getInstance(18));
		listPagers.add(ProductSolutionSolutionListFragment.getInstance(19));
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
