/*
 * Binds the detail fragment's view fields to the views of its inflated layout through
 * ButterKnife's Finder, and clears them again on unbind. For each field, bind looks up the view by
 * resource id with findRequiredView and then casts it to the field's declared type with castView.
 * The string passed with each call names the field, so a missing view or wrong type produces an
 * error that names the field. Both bind and unbind call the parent binder first, so inherited
 * fields are handled before the fragment's own ones. unbind nulls the same fields that bind sets.
 */
package de.torvaro.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * The generic bound T lets one binder serve HoomDetailsViewFragment or any subclass, and the
 * fields it writes must be non-private for this class to assign them.
 */
public class HoomDetailsViewFragment$$ViewBinder<T extends HoomDetailsViewFragment> extends AbstractBaseFragment$$ViewBinder<T> {
  /**
   * Runs once the fragment's layout exists; source is the inflated root view that the fragment
   * passes to ButterKnife.bind in onCreateView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder sets the fields declared on AbstractBaseFragment first, so a failure there
    // stops binding before any field of this fragment is set.
    super.bind(finder, target, source);

    // One local is reused for every lookup; each found view is stored on the target before the
    // next lookup overwrites it.
    View view;
    // findRequiredView fails instead of returning null, so every field below is non-null after a
    // successful bind; a layout without one of these ids stops binding at that line.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The field name and the resource id differ here; the description string always carries the
    // field name, so errors name the Java field, not the layout id.
    view = finder.findRequiredView(source, R.id.buy_sell_product_img, "field 'productImage'");
    target.productImage = finder.castView(view, R.id.buy_sell_product_img, "field 'productImage'");
    view = finder.findRequiredView(source, R.id.userprofile_icon_holder, "field 'userprofileIcon'");
    target.userprofileIcon = finder.castView(view, R.id.userprofile_icon_holder, "field 'userprofileIcon'");
    view = finder.findRequiredView(source, R.id.grid_label_icon_hot_img, "field 'hotIcon'");
    target.hotIcon = finder.castView(view, R.id.grid_label_icon_hot_img, "field 'hotIcon'");
    view = finder.findRequiredView(source, R.id.grid_label_icon_new_txt, "field 'newIcon'");
    target.newIcon = finder.castView(view, R.id.grid_label_icon_new_txt, "field 'newIcon'");
    view = finder.findRequiredView(source, R.id.grid_new_hot_label_wrapper_rl, "field 'iconWrapper'");
    target.iconWrapper = finder.castView(view, R.id.grid_new_hot_label_wrapper_rl, "field 'iconWrapper'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_comments_text, "field 'viewpager_generic_row_comments_text'");
    target.viewpager_generic_row_comments_text = finder.castView(view, R.id.viewpager_generic_row_comments_text, "field 'viewpager_generic_row_comments_text'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_comments_icon, "field 'viewpager_generic_row_comments_icon'");
    target.viewpager_generic_row_comments_icon = finder.castView(view, R.id.viewpager_generic_row_comments_icon, "field 'viewpager_generic_row_comments_icon'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_location, "field 'viewpager_generic_row_location'");
    target.viewpager_generic_row_location = finder.castView(view, R.id.viewpager_generic_row_location, "field 'viewpager_generic_row_location'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_date, "field 'viewpager_generic_row_date'");
    target.viewpager_generic_row_date = finder.castView(view, R.id.viewpager_generic_row_date, "field 'viewpager_generic_row_date'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_stream, "field 'viewpager_generic_row_stream'");
    target.viewpager_generic_row_stream = finder.castView(view, R.id.viewpager_generic_row_stream, "field 'viewpager_generic_row_stream'");
    view = finder.findRequiredView(source, R.id.txt_owner_company_icon, "field 'companyIcon'");
    target.companyIcon = finder.castView(view, R.id.txt_owner_company_icon, "field 'companyIcon'");
    view = finder.findRequiredView(source, R.id.txt_owner_company, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.txt_owner_company, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.layout_owner_company, "field 'companyRelativeLayout'");
    target.companyRelativeLayout = finder.castView(view, R.id.layout_owner_company, "field 'companyRelativeLayout'");
    view = finder.findRequiredView(source, R.id.buy_sell_txt_owner_private, "field 'userName'");
    target.userName = finder.castView(view, R.id.buy_sell_txt_owner_private, "field 'userName'");
    view = finder.findRequiredView(source, R.id.buy_sell_txt_title, "field 'offerTitle'");
    target.offerTitle = finder.castView(view, R.id.buy_sell_txt_title, "field 'offerTitle'");
    view = finder.findRequiredView(source, R.id.buy_sell_txt_descr, "field 'offerDescr'");
    target.offerDescr = finder.castView(view, R.id.buy_sell_txt_descr, "field 'offerDescr'");
    view = finder.findRequiredView(source, R.id.buy_sell_txt_price, "field 'offerPrice'");
    target.offerPrice = finder.castView(view, R.id.buy_sell_txt_price, "field 'offerPrice'");
    // detailsInfoView is bound even though it only becomes visible when loading fails, so the
    // layout must always contain it.
    view = finder.findRequiredView(source, R.id.details_info_view, "field 'detailsInfoView'");
    target.detailsInfoView = finder.castView(view, R.id.details_info_view, "field 'detailsInfoView'");
    view = finder.findRequiredView(source, R.id.buy_sell_button, "field 'offerButton'");
    target.offerButton = finder.castView(view, R.id.buy_sell_button, "field 'offerButton'");
    view = finder.findRequiredView(source, R.id.buy_sell_rl_labels, "field 'labelWrapper'");
    target.labelWrapper = finder.castView(view, R.id.buy_sell_rl_labels, "field 'labelWrapper'");
    view = finder.findRequiredView(source, R.id.details_view_spinner_wrapper, "field 'details_view_spinner_wrapper'");
    target.details_view_spinner_wrapper = finder.castView(view, R.id.details_view_spinner_wrapper, "field 'details_view_spinner_wrapper'");
    // The field is detals_view_spinner, bound to the id details_view_spinner; the description
    // repeats the field name exactly so error text matches the Java member.
    view = finder.findRequiredView(source, R.id.details_view_spinner, "field 'detals_view_spinner'");
    target.detals_view_spinner = finder.castView(view, R.id.details_view_spinner, "field 'detals_view_spinner'");
    view = finder.findRequiredView(source, R.id.details_view_whole_page, "field 'details_view_whole_page'");
    target.details_view_whole_page = finder.castView(view, R.id.details_view_whole_page, "field 'details_view_whole_page'");
    view = finder.findRequiredView(source, R.id.stream_label_wrapper, "field 'stream_label_wrapper'");
    target.stream_label_wrapper = finder.castView(view, R.id.stream_label_wrapper, "field 'stream_label_wrapper'");
    // The last binding; adding a field to the fragment means adding a matching pair here and a
    // matching null in unbind.
    view = finder.findRequiredView(source, R.id.icons_layout, "field 'icons_layout'");
    target.icons_layout = finder.castView(view, R.id.icons_layout, "field 'icons_layout'");
  }

  /**
   * Reverses bind so the target keeps no references to views after it is unbound.
   */
  @Override public void unbind(T target) {
    // The parent clears its own fields before this class clears the fragment's fields, mirroring
    // the order in bind.
    super.unbind(target);

    // These 26 assignments cover exactly the 26 fields set in bind; after this, any code that
    // touches these fields before the next bind sees null.
    target.toolbar = null;
    target.productImage = null;
    target.userprofileIcon = null;
    target.hotIcon = null;
    target.newIcon = null;
    target.iconWrapper = null;
    target.viewpager_generic_row_comments_text = null;
    target.viewpager_generic_row_comments_icon = null;
    target.viewpager_generic_row_location = null;
    target.viewpager_generic_row_date = null;
    target.viewpager_generic_row_stream = null;
    target.companyIcon = null;
    target.companyName = null;
    target.companyRelativeLayout = null;
    target.userName = null;
    target.offerTitle = null;
    target.offerDescr = null;
    target.offerPrice = null;
    target.detailsInfoView = null;
    target.offerButton = null;
    target.labelWrapper = null;
    target.details_view_spinner_wrapper = null;
    target.detals_view_spinner = null;
    target.details_view_whole_page = null;
    target.stream_label_wrapper = null;
    target.icons_layout = null;
  }
}
