/*
 * Binds RepairsActivity's indicator, pager and rbtnRepair fields for ButterKnife. inject finds
 * each view id in the source, failing if one is missing, and casts it to the field's type. reset
 * nulls the same three fields.
 */
package net.jaldanix.pegasus.app.activities.repair;

import android.view.View;

import butterknife.ButterKnife;

import net.jaldanix.pegasus.app.R;

public class RepairsActivity$$ViewInjector<T extends net.jaldanix.pegasus.app.activities.repair.RepairsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
        // The view with id tab3 fills rbtnRepair, so the field name and the id differ.
        view = finder.findRequiredView(source, R.id.tab3, "field 'rbtnRepair'");
        target.rbtnRepair = finder.castView(view, R.id.tab3, "field 'rbtnRepair'");
    }

    @Override public void reset(T target) {
        target.indicator = null;
        target.pager = null;
        target.rbtnRepair = null;
    }
}
