/*
 * Binds MarketActivity's indicator and pager fields. inject looks each view up by id in the
 * source, requires it to exist and casts it to the field's type, and reset sets both fields back
 * to null.
 */
package net.jaldanix.pegasus.app.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import net.jaldanix.pegasus.app.R;

public class MarketActivity$$ViewInjector<T extends net.jaldanix.pegasus.app.activities.market.MarketActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    }

    @Override
    public void reset(T target) {
        target.indicator = null;
        target.pager = null;
    }
}
