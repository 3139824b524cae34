/*
 * Binds the ivImage view of an AdViewPager from a view tree and clears it again, the pair of steps
 * ButterKnife.inject and reset rely on.
 */
package net.jaldanix.pegasus.app.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import net.jaldanix.pegasus.app.R;

public class AdViewPager$$ViewInjector<T extends AdViewPager> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout has no ivImage.
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
  }

  @Override public void reset(T target) {
    target.ivImage = null;
  }
}
