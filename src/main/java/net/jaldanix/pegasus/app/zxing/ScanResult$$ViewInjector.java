/*
 * Binds the five view fields of a ScanResult activity to views in its inflated layout, and clears
 * them again. inject looks up each id with findRequiredView, which fails with the quoted field
 * description when the id is absent, then casts the view to the field's type.
 */
package net.jaldanix.pegasus.app.zxing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.jaldanix.pegasus.app.R;

public class ScanResult$$ViewInjector<T extends ScanResult> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivBarcode, "field 'ivBarcode'");
    target.ivBarcode = finder.castView(view, R.id.ivBarcode, "field 'ivBarcode'");
    view = finder.findRequiredView(source, R.id.tvResult, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tvResult, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.tvFormat, "field 'tvFormat'");
    target.tvFormat = finder.castView(view, R.id.tvFormat, "field 'tvFormat'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.result_button_view, "field 'buttonView'");
    target.buttonView = finder.castView(view, R.id.result_button_view, "field 'buttonView'");
  }

  /**
   * Must null the same fields that inject sets, so the activity keeps no views once unbound.
   */
  @Override public void reset(T target) {
    target.ivBarcode = null;
    target.tvResult = null;
    target.tvFormat = null;
    target.tvType = null;
    target.buttonView = null;
  }
}
