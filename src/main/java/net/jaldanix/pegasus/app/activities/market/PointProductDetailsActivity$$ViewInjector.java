/*
 * Binds PointProductDetailsActivity's five views by id and wires the exchange button. inject looks
 * up each required view, casts it to its field, and attaches a listener that calls
 * target.exchange(). reset clears the five view fields.
 */
package net.jaldanix.pegasus.app.activities.market;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.jaldanix.pegasus.app.R;

public class PointProductDetailsActivity$$ViewInjector<T extends
        net.jaldanix.pegasus.app.activities.market.PointProductDetailsActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
        target.ivLogo = finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
        view = finder.findRequiredView(source, R.id.tvId, "field 'tvId'");
        target.tvId = finder.castView(view, R.id.tvId, "field 'tvId'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvColor, "field 'tvColor'");
        target.tvColor = finder.castView(view, R.id.tvColor, "field 'tvColor'");
        view = finder.findRequiredView(source, R.id.tvPoint, "field 'tvPoint'");
        target.tvPoint = finder.castView(view, R.id.tvPoint, "field 'tvPoint'");
        // The button is looked up only for the method binding, so no field holds it, and its
        // description names the method rather than a field.
        view = finder.findRequiredView(source, R.id.btnExchange, "method 'exchange'");
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // handled the first one, so a quick double tap calls exchange() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exchange();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.ivLogo = null;
        target.tvId = null;
        target.tvName = null;
        target.tvColor = null;
        target.tvPoint = null;
    }
}
