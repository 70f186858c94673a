/*
 * Wires the two views of a search-term row into its holder. bind looks up the text and image views
 * by id in the source and casts each into the holder's field. unbind sets both fields back to
 * null, so the holder stops referencing the row's views.
 */
package de.torvaro.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class SearchTermListAdapter$ViewHolder$$ViewBinder<T extends SearchTermListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the row layout; the quoted field name is
    // used in that error.
    view = finder.findRequiredView(source, R.id.filterword_row_text, "field 'filterword_row_text'");
    target.filterword_row_text = finder.castView(view, R.id.filterword_row_text, "field 'filterword_row_text'");
    view = finder.findRequiredView(source, R.id.filterword_row_image, "field 'filterword_row_image'");
    target.filterword_row_image = finder.castView(view, R.id.filterword_row_image, "field 'filterword_row_image'");
  }

  @Override public void unbind(T target) {
    target.filterword_row_text = null;
    target.filterword_row_image = null;
  }
}
