package net.jaldanix.pegasus.app.activities.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.jaldanix.pegasus.app.R;

/**
 * Binds five views and wires btnExchange to exchange(). Each id must exist in the layout, or
 * findRequiredView fails.
 */
public class PointProductDetailsActivity$$ViewInjector<T extends
        net.jaldanix.pegasus.app.activities.market.PointProductDetailsActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
        target.ivLogo = (ImageView) finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
        view = (View) finder.findRequiredView(source, R.id.tvId, "field 'tvId'");
        target.tvId = (TextView) finder.castView(view, R.id.tvId, "field 'tvId'");
        view = (View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.tvColor, "field 'tvColor'");
        target.tvColor = (TextView) finder.castView(view, R.id.tvColor, "field 'tvColor'");
        view = (View) finder.findRequiredView(source, R.id.tvPoint, "field 'tvPoint'");
        target.tvPoint = (TextView) finder.castView(view, R.id.tvPoint, "field 'tvPoint'");
        // The button is looked up only to attach the listener; no field keeps it.
        view = (View) finder.findRequiredView(source, R.id.btnExchange, "method 'exchange'");
        // Further clicks are ignored until the posted re-enable runs, so a quick double tap calls
        // exchange() once.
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
