/*
 * Binds MainActivity's three banner views by resource id. inject finds each required view in the
 * source and casts it into its field, and reset nulls the same three fields. The quoted field
 * names label the error raised when a view is missing.
 */
package net.jaldanix.pegasus.app;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

public class MainActivity$$ViewInjector<T extends net.jaldanix.pegasus.app.MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adHolder, "field 'flAdHolder'");
    target.flAdHolder = finder.castView(view, R.id.adHolder, "field 'flAdHolder'");
    view = finder.findRequiredView(source, R.id.adPager, "field 'adPager'");
    target.adPager = finder.castView(view, R.id.adPager, "field 'adPager'");
    view = finder.findRequiredView(source, R.id.adIndicator, "field 'adIndicator'");
    target.adIndicator = finder.castView(view, R.id.adIndicator, "field 'adIndicator'");
  }

  @Override public void reset(T target) {
    target.flAdHolder = null;
    target.adPager = null;
    target.adIndicator = null;
  }
}
