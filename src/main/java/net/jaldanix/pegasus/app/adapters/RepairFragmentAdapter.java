/*
 * Backs a two-page tab pager of repair list fragments, built with arguments 0 and 1 in that order,
 * with titles read from a string-array resource. getCount uses the title count, so the array must
 * hold exactly two entries, matching the page order, for getItem to stay in range.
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
import net.jaldanix.pegasus.app.fragments.RepairListFragment;

/**
 *
 * 维修中心Adapter
 *
 */
public class RepairFragmentAdapter extends FragmentPagerAdapter implements
        IconPagerAdapter {
    /**
     * Static, so each new adapter overwrites the titles that every instance of this class reads.
     */
    protected static String[] TITLES;
    protected List<BaseFragment> listPagers = new ArrayList<BaseFragment>();

    public RepairFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        TITLES = context.getResources().getStringArray(R.array.repair_titles);
        // Position and argument coincide here: tab 0 gets 0 and tab 1 gets 1.
        listPagers.add(RepairListFragment.getInstance(0));
        listPagers.add(RepairListFragment.getInstance(1));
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
