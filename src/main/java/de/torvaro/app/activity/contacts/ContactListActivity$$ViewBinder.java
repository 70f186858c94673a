/*
 * Connects ContactListActivity's view fields to the views in its inflated layout and later
 * releases them. bind looks up each view by resource id in the source and casts it to the field's
 * type, and unbind clears the same seven fields.
 */
package de.torvaro.app.activity.contacts;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class ContactListActivity$$ViewBinder<T extends de.torvaro.app.activity.contacts.ContactListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id, and the description string names the field in that
   * failure. This call must run after the layout is set, because every lookup depends on the
   * inflated views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.contacts_add_new, "field 'contacts_add_fab'");
    target.contacts_add_fab = finder.castView(view, R.id.contacts_add_new, "field 'contacts_add_fab'");
    view = finder.findRequiredView(source, R.id.contactlist_recyclerview, "field 'contactlist_recyclerview'");
    target.contactlist_recyclerview = finder.castView(view, R.id.contactlist_recyclerview, "field 'contactlist_recyclerview'");
    view = finder.findRequiredView(source, R.id.contactlist_spinner, "field 'contactlist_spinner'");
    target.contactlist_spinner = finder.castView(view, R.id.contactlist_spinner, "field 'contactlist_spinner'");
    view = finder.findRequiredView(source, R.id.contactlist_spinner_wrapper, "field 'contactlist_spinner_wrapper'");
    target.contactlist_spinner_wrapper = finder.castView(view, R.id.contactlist_spinner_wrapper, "field 'contactlist_spinner_wrapper'");
    view = finder.findRequiredView(source, R.id.info_text_view, "field 'info_text_view'");
    target.info_text_view = finder.castView(view, R.id.info_text_view, "field 'info_text_view'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
  }

  /**
   * Nulls every field bind set, so the target no longer holds its views once the binder is
   * released.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.contacts_add_fab = null;
    target.contactlist_recyclerview = null;
    target.contactlist_spinner = null;
    target.contactlist_spinner_wrapper = null;
    target.info_text_view = null;
    target.swipe_container = null;
  }
}
