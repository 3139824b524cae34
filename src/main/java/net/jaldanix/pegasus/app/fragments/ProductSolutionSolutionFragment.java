package net.jaldanix.pegasus.app.fragments;

import android.support.v4.view.PagerAdapter;

import net.jaldanix.pegasus.app.adapters.ProductSolutionSolutionListFragmentAdapter;

/**
 * Solution tab of ProductSolutionActivity: one page per solution category, with its tab strip.
 */
public class ProductSolutionSolutionFragment extends ProductSolutionProductFragment {

    @Override
    protected PagerAdapter createAdapter() {
        return new ProductSolutionSolutionListFragmentAdapter(mContext, getChildFragmentManager());
    }
}
