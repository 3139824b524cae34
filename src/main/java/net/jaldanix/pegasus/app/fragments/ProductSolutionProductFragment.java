package net.jaldanix.pegasus.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.adapters.ProductSolutionProductListFragmentAdapter;

/**
 * Product tab of ProductSolutionActivity: one page per product category, with its tab strip.
 */
public class ProductSolutionProductFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_productsolution_tabs, null);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // The category pages are nested fragments, so they live in this fragment's own manager.
        pager.setAdapter(createAdapter());
        TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        return view;
    }

    protected PagerAdapter createAdapter() {
        return new ProductSolutionProductListFragmentAdapter(mContext, getChildFragmentManager());
    }
}
