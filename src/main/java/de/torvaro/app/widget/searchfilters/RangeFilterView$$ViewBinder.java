/*
 * Connects RangeFilterView's view fields to the views of its inflated layout. bind looks up each
 * of the ten ids in source and assigns the cast result to the matching field, and unbind sets the
 * same ten fields back to null. ButterKnife.bind(this) in RangeFilterView reaches this class, so
 * bind runs after the layout has been inflated into the view.
 */
package de.torvaro.app.widget.searchfilters;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class RangeFilterView$$ViewBinder<T extends RangeFilterView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here is required. findRequiredView fails with the quoted field description when
   * source has no view with that id, and castView fails with the same description when the view
   * found does not have the field's type. A layout missing any of these ten views therefore stops
   * binding at that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.price_input_title, "field 'title'");
    target.title = finder.castView(view, R.id.price_input_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.from_label_text, "field 'fromLabel'");
    target.fromLabel = finder.castView(view, R.id.from_label_text, "field 'fromLabel'");
    view = finder.findRequiredView(source, R.id.to_label_text, "field 'toLabel'");
    target.toLabel = finder.castView(view, R.id.to_label_text, "field 'toLabel'");
    view = finder.findRequiredView(source, R.id.price_input_from, "field 'priceFrom'");
    target.priceFrom = finder.castView(view, R.id.price_input_from, "field 'priceFrom'");
    view = finder.findRequiredView(source, R.id.price_input_to, "field 'priceTo'");
    target.priceTo = finder.castView(view, R.id.price_input_to, "field 'priceTo'");
    view = finder.findRequiredView(source, R.id.filter_price_input_from_currency_left, "field 'currencyLayoutFromLeft'");
    target.currencyLayoutFromLeft = finder.castView(view, R.id.filter_price_input_from_currency_left, "field 'currencyLayoutFromLeft'");
    view = finder.findRequiredView(source, R.id.filter_price_input_from_currency_right, "field 'currencyLayoutFromRight'");
    target.currencyLayoutFromRight = finder.castView(view, R.id.filter_price_input_from_currency_right, "field 'currencyLayoutFromRight'");
    view = finder.findRequiredView(source, R.id.filter_price_input_to_currency_left, "field 'currencyLayoutToLeft'");
    target.currencyLayoutToLeft = finder.castView(view, R.id.filter_price_input_to_currency_left, "field 'currencyLayoutToLeft'");
    view = finder.findRequiredView(source, R.id.filter_price_input_to_currency_right, "field 'currencyLayoutToRight'");
    target.currencyLayoutToRight = finder.castView(view, R.id.filter_price_input_to_currency_right, "field 'currencyLayoutToRight'");
    view = finder.findRequiredView(source, R.id.currency_txt, "field 'currencyText'");
    target.currencyText = finder.castView(view, R.id.currency_txt, "field 'currencyText'");
  }

  /**
   * Drops the references to the bound views so the target no longer holds them; text and listeners
   * already set on those views are left as they are.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.fromLabel = null;
    target.toLabel = null;
    target.priceFrom = null;
    target.priceTo = null;
    target.currencyLayoutFromLeft = null;
    target.currencyLayoutFromRight = null;
    target.currencyLayoutToLeft = null;
    target.currencyLayoutToRight = null;
    target.currencyText = null;
  }
}
