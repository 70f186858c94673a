/*
 * Fills a search-result row holder's four view fields from the shared contact row layout and
 * clears them again. bind finds each id in source with findRequiredView and casts it to the
 * field's type. unbind sets each field back to null, so the holder drops its references to the
 * row's views.
 */
package de.torvaro.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class ContactSearchListAdapter$ContactSearchListViewHolder$$ViewBinder<T extends ContactSearchListAdapter.ContactSearchListViewHolder> implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contacts_avatar, "field 'contacts_avatar'");
    target.contacts_avatar = finder.castView(view, R.id.contacts_avatar, "field 'contacts_avatar'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // subttile is bound to the lastmessage_username view, the same id used by the contact list
    // row.
    view = finder.findRequiredView(source, R.id.lastmessage_username, "field 'subttile'");
    target.subttile = finder.castView(view, R.id.lastmessage_username, "field 'subttile'");
    view = finder.findRequiredView(source, R.id.selection_identifier, "field 'selection_identifier'");
    target.selection_identifier = finder.castView(view, R.id.selection_identifier, "field 'selection_identifier'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set.
    target.contacts_avatar = null;
    target.title = null;
    target.subttile = null;
    target.selection_identifier = null;
  }
}
