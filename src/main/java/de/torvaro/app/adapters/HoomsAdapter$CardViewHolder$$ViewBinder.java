/*
 * Binds the grid card's extra views onto a CardViewHolder after the base binder has filled the
 * fields it shares with the list row. Each field is looked up by the resource id from its @Bind
 * annotation in CardViewHolder, and unbind clears the same fields again.
 */
package de.torvaro.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class HoomsAdapter$CardViewHolder$$ViewBinder<T extends HoomsAdapter.CardViewHolder> extends HoomsAdapter$HoomViewHolder$$ViewBinder<T> {
  /**
   * The base bind runs first so the shared fields exist before the card fields. findRequiredView
   * throws if an id is absent from the inflated card layout, and castView throws if the view found
   * is not the field's widget type; both name the field in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Field names and ids differ here and below, e.g. buy_sell_rl_owner_company comes from
    // R.id.layout_owner_company, so only the id has to match the layout.
    view = finder.findRequiredView(source, R.id.layout_owner_company, "field 'buy_sell_rl_owner_company'");
    target.buy_sell_rl_owner_company = (RelativeLayout) finder.castView(view, R.id.layout_owner_company, "field 'buy_sell_rl_owner_company'");
    view = finder.findRequiredView(source, R.id.buy_sell_txt_price, "field 'buy_sell_txt_price'");
    target.buy_sell_txt_price = (TextView) finder.castView(view, R.id.buy_sell_txt_price, "field 'buy_sell_txt_price'");
    view = finder.findRequiredView(source, R.id.txt_owner_company_icon, "field 'buy_sell_txt_owner_company_icon'");
    target.buy_sell_txt_owner_company_icon = (TextView) finder.castView(view, R.id.txt_owner_company_icon, "field 'buy_sell_txt_owner_company_icon'");
    view = finder.findRequiredView(source, R.id.txt_owner_company, "field 'buy_sell_txt_owner_company'");
    target.buy_sell_txt_owner_company = (TextView) finder.castView(view, R.id.txt_owner_company, "field 'buy_sell_txt_owner_company'");
    view = finder.findRequiredView(source, R.id.buy_sell_txt_owner_private, "field 'buy_sell_txt_owner_private'");
    target.buy_sell_txt_owner_private = (TextView) finder.castView(view, R.id.buy_sell_txt_owner_private, "field 'buy_sell_txt_owner_private'");
    view = finder.findRequiredView(source, R.id.buy_sell_txt_title, "field 'buy_sell_txt_title'");
    target.buy_sell_txt_title = (TextView) finder.castView(view, R.id.buy_sell_txt_title, "field 'buy_sell_txt_title'");
    view = finder.findRequiredView(source, R.id.grid_label_icon_hot_img, "field 'buy_sell_icon_hot'");
    target.buy_sell_icon_hot = (ImageView) finder.castView(view, R.id.grid_label_icon_hot_img, "field 'buy_sell_icon_hot'");
    view = finder.findRequiredView(source, R.id.grid_label_icon_new_txt, "field 'grid_label_new'");
    target.grid_label_new = (TextView) finder.castView(view, R.id.grid_label_icon_new_txt, "field 'grid_label_new'");
    view = finder.findRequiredView(source, R.id.userprofile_icon_holder, "field 'grid_user_icon'");
    target.grid_user_icon = (ImageView) finder.castView(view, R.id.userprofile_icon_holder, "field 'grid_user_icon'");
  }

  /**
   * Clears the base fields through super first, then the card fields, so the holder no longer
   * references the card's views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.buy_sell_rl_owner_company = null;
    target.buy_sell_txt_price = null;
    target.buy_sell_txt_owner_company_icon = null;
    target.buy_sell_txt_owner_company = null;
    target.buy_sell_txt_owner_private = null;
    target.buy_sell_txt_title = null;
    target.buy_sell_icon_hot = null;
    target.grid_label_new = null;
    target.grid_user_icon = null;
  }
}
