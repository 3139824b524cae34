package net.jaldanix.pegasus.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.jaldanix.pegasus.app.fragments.AdViewPager;
import net.jaldanix.pegasus.company.models.Advertisement;

/**
 *
 * 首页广告页adapter
 *
 */
public class AdViewPagerAdapter extends FragmentPagerAdapter implements
        IconPagerAdapter {
    /**
     * One fragment per ad, built in the constructor and rebuilt only in notifyDataSetChanged.
     */
    protected List<AdViewPager> pagers = new ArrayList<AdViewPager>();
    protected List<Advertisement> ads;
    /**
     * Pages of earlier lists stay cached in the FragmentManager under their item ids, so each
     * rebuild numbers its pages on from the last ones.
     */
    private long firstItemId = 0;

    /**
     * ads must be non-null. The list is held by reference, so callers change it in place and then
     * call notifyDataSetChanged.
     */
    public AdViewPagerAdapter(FragmentManager fm, List<Advertisement> ads) {
        super(fm);
        this.ads = ads;
        pagers.clear();
        for (Advertisement ad : ads) {
            pagers.add(AdViewPager
                    .getInstance(ad.ImageUrl, ad.Link, ad.Id, ad.Title));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pagers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return firstItemId + position;
    }

    /**
     * A page that is no longer in pagers was replaced by a rebuild, so the pager drops it.
     */
    @Override
    public int getItemPosition(Object object) {
        return pagers.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Rebuilds one page per ad from the current list before notifying the pager, so getItem and
     * getCount agree again and the shown pages are replaced. With a null list nothing is rebuilt
     * or notified.
     */
    @Override
    public void notifyDataSetChanged() {
        if (ads != null && pagers != null) {
            firstItemId += pagers.size();
            pagers.clear();
            for (Advertisement ad : ads) {
                pagers.add(AdViewPager.getInstance(ad.ImageUrl, ad.Link, ad.Id,
                        ad.Title));
            }
            super.notifyDataSetChanged();
        }

    }
}
