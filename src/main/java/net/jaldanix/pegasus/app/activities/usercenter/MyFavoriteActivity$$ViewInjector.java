/*
 * Binds MyFavoriteActivity's indicator and pager fields to the views with those ids in the given
 * source, and sets both back to null on reset.
 */
package net.jaldanix.pegasus.app.activities.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import net.jaldanix.pegasus.app.R;

public class MyFavoriteActivity$$ViewInjector<T extends net.jaldanix.pegasus.app.activities.usercenter.MyFavoriteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void reset(T target) {
    target.indicator = null;
    target.pager = null;
  }
}
