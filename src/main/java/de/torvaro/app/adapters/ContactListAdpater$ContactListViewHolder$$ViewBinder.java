/*
 * Fills a contact-list row holder's four view fields from its row view and clears them again. bind
 * looks up each id in source with findRequiredView and then casts it to the field's type. unbind
 * nulls every field so the holder no longer refers to the row's views.
 */
package de.torvaro.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class ContactListAdpater$ContactListViewHolder$$ViewBinder<T extends ContactListAdpater.ContactListViewHolder> implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contacts_avatar, "field 'contacts_avatar'");
    target.contacts_avatar = finder.castView(view, R.id.contacts_avatar, "field 'contacts_avatar'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The subttile field is bound to the lastmessage_username view, and the message text names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.lastmessage_username, "field 'subttile'");
    target.subttile = finder.castView(view, R.id.lastmessage_username, "field 'subttile'");
    view = finder.findRequiredView(source, R.id.selection_identifier, "field 'selection_identifier'");
    target.selection_identifier = finder.castView(view, R.id.selection_identifier, "field 'selection_identifier'");
  }

  @Override
  public void unbind(T target) {
    // The fields are set to null in the same set that bind fills.
    target.contacts_avatar = null;
    target.title = null;
    target.subttile = null;
    target.selection_identifier = null;
  }
}
