/*
 * Binds RefundOrderActivity's etRemark field to the R.id.etRemark view when ButterKnife.inject
 * runs, and nulls it on reset.
 */
package net.jaldanix.pegasus.app.activities.order;

import android.view.View;

import butterknife.ButterKnife;

import net.jaldanix.pegasus.app.R;

public class RefundOrderActivity$$ViewInjector<T extends net.jaldanix.pegasus.app.activities.order.RefundOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the view is absent, using the field description in its error.
    view = finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.etRemark, "field 'etRemark'");
  }

  @Override public void reset(T target) {
    target.etRemark = null;
  }
}
