/*
 * Backs a six-page tab pager in which every page is the same list fragment built with a different
 * integer argument, one per tab in a fixed order. Titles come from a string-array resource, and
 * getCount uses its length, so the array must have exactly six entries, in the same order as the
 * arguments, for getItem to stay in range.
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
import net.jaldanix.pegasus.app.fragments.ProductSolutionProductListFragment;

/**
 *
 * 产品方案列表页－产品－右侧产品列表页adapter
 *
 */
public class ProductSolutionProductListFragmentAdapter extends
		FragmentPagerAdapter implements IconPagerAdapter {
	/**
	 * Static, so each new adapter overwrites the titles that every instance of this class reads.
	 */
	protected static String[] TITLES;
	protected List<BaseFragment> listPagers = new ArrayList<BaseFragment>();

	public ProductSolutionProductListFragmentAdapter(Context context,
			FragmentManager fm) {
		super(fm);
		TITLES = context.getResources().getStringArray(R.array.titles_products);
		// The arguments are passed through as given, and their order decides which tab shows which
		// list.
		listPagers.add(ProductSolutionProductListFragment.getInstance(9));
		listPagers.add(ProductSolutionProductListFragment.getInstance(10));
		listPagers.add(ProductSolutionProductListFragment.getInstance(11));
		listPagers.add(ProductSolutionProductListFragment.getInstance(12));
		listPagers.add(ProductSolutionProductListFragment.getInstance(21));
		listPagers.add(ProductSolutionProductListFragment.getInstance(22));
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
