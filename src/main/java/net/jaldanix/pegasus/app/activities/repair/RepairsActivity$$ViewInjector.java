package net.jaldanix.pegasus.app.activities.repair;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.viewpagerindicator.TabPageIndicator;

import net.jaldanix.pegasus.app.R;

public class RepairsActivity$$ViewInjector<T extends net.jaldanix.pegasus.app.activities.repair.RepairsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message naming the field if the layout lacks the ID, so
        // all three views must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = (TabPageIndicator) finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.tab3, "field 'rbtnRepair'");
        target.rbtnRepair = (RadioButton) finder.castView(view, R.id.tab3, "field 'rbtnRepair'");
    }

    /**
     * Nulls the injected fields, which cannot be used again until inject runs.
     */
    @Override public void reset(T target) {
        target.indicator = null;
        target.pager = null;
        target.rbtnRepair = null;
    }
}
