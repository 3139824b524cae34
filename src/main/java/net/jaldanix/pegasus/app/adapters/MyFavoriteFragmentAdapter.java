/*
 * Backs a two-page tab pager of favorite products and favorite solutions, with tab titles read
 * from a string-array resource at construction. Pages are matched to titles by position, and
 * getCount uses the title count, so the array needs exactly two entries, in the same order as
 * listPagers, for getItem to stay in range.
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
import net.jaldanix.pegasus.app.fragments.MyFavoriteProductFragment;
import net.jaldanix.pegasus.app.fragments.MyFavoriteSolutionFragment;

/**
 *
 * 我的收藏主界面adapter
 *
 */
public class MyFavoriteFragmentAdapter extends FragmentPagerAdapter implements
        IconPagerAdapter {
    /**
     * Static, so each new adapter overwrites the titles that every instance of this class reads.
     */
    protected static String[] TITLES;
    /**
     * Filled only in the constructor, so the set of pages is fixed for the adapter's life.
     */
    protected List<BaseFragment> listPagers = new ArrayList<BaseFragment>();

    public MyFavoriteFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        TITLES = context.getResources().getStringArray(R.array.titles_my_favorite);
        listPagers
                .add(new MyFavoriteProductFragment());
        listPagers
                .add(new MyFavoriteSolutionFragment());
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
