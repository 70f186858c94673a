/*
 * Wires a sticker grid cell's views into its holder: bind finds each required id in the source
 * view, casts it to the field's type and stores it, so the image and progress fields are set
 * before the holder reads them.
 */
package de.torvaro.app.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class GiphyDialog$GiphyAdpater$GiphyViewHolder$$ViewBinder<T extends GiphyDialog.GiphyAdpater.GiphyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sticker_image, "field 'sticker_image'");
    target.sticker_image = finder.castView(view, R.id.sticker_image, "field 'sticker_image'");
    view = finder.findRequiredView(source, R.id.sticker_image_progressbar, "field 'loader'");
    target.loader = finder.castView(view, R.id.sticker_image_progressbar, "field 'loader'");
  }

  /**
   * Nulls both fields so the holder stops referencing the cell's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.sticker_image = null;
    target.loader = null;
  }
}
