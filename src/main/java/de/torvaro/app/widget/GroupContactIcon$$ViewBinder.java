/*
 * Copies the four child views of a group contact tile into its fields: bind looks up each required
 * id in the source, casts it to the field's type and assigns it. The quoted field name describes
 * the view if the lookup or cast fails, and bind must run before any of these fields is read.
 */
package de.torvaro.app.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class GroupContactIcon$$ViewBinder<T extends GroupContactIcon> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_contact, "field 'name_contact'");
    target.name_contact = finder.castView(view, R.id.name_contact, "field 'name_contact'");
    view = finder.findRequiredView(source, R.id.contact_imageview, "field 'contact_image'");
    target.contact_image = finder.castView(view, R.id.contact_imageview, "field 'contact_image'");
    view = finder.findRequiredView(source, R.id.selection_identifier, "field 'selection_identifier'");
    target.selection_identifier = finder.castView(view, R.id.selection_identifier, "field 'selection_identifier'");
    view = finder.findRequiredView(source, R.id.creator_icon_left, "field 'creator_icon_left'");
    target.creator_icon_left = finder.castView(view, R.id.creator_icon_left, "field 'creator_icon_left'");
  }

  /**
   * Nulls all four fields so the tile no longer holds its child views after unbinding.
   */
  @Override public void unbind(T target) {
    target.name_contact = null;
    target.contact_image = null;
    target.selection_identifier = null;
    target.creator_icon_left = null;
  }
}
