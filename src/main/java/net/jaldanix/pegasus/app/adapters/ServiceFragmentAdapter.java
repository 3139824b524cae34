/*
 * Backs a six-page tab pager in which every page is the same service fragment built with a
 * different string code, one per tab in a fixed order. Titles come from a string-array resource,
 * and getCount uses its length, so the array needs exactly six entries, lined up with the codes,
 * for getItem to stay in range.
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
import net.jaldanix.pegasus.app.fragments.ServiceFragment;

/**
 *
 * 服务adapter
 *
 */
public class ServiceFragmentAdapter extends FragmentPagerAdapter implements
        IconPagerAdapter {
    /**
     * Static, so each new adapter overwrites the titles that every instance of this class reads.
     */
    protected static String[] TITLES;
    protected List<BaseFragment> listPagers = new ArrayList<BaseFragment>();

    public ServiceFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        TITLES = context.getResources().getStringArray(R.array.titles_service);
        // The codes are passed through unchanged, and their add order decides which tab shows
        // which code, so the first title labels the page built with "DP000005".
        listPagers.add(ServiceFragment.getInstance("DP000005"));
        listPagers.add(ServiceFragment.getInstance("DP000025"));
        listPagers.add(ServiceFragment.getInstance("DP000026"));
        listPagers.add(ServiceFragment.getInstance("DP000027"));
        listPagers.add(ServiceFragment.getInstance("DP000028"));
        listPagers.add(ServiceFragment.getInstance("DP000029"));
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
