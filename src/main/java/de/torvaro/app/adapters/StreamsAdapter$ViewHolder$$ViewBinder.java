/*
 * Wires the five views of a stream grid cell into its holder. bind looks up each id in the source
 * with findRequiredView and casts it to the type of the matching field. unbind sets all five
 * fields back to null, so the holder stops referencing the cell's views. StreamsAdapter.ViewHolder
 * triggers this through ButterKnife.bind in its constructor, before any of these fields is read.
 */
package de.torvaro.app.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class StreamsAdapter$ViewHolder$$ViewBinder<T extends StreamsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stream_container, "field 'stream_container'");
    target.stream_container = finder.castView(view, R.id.stream_container, "field 'stream_container'");
    view = finder.findRequiredView(source, R.id.stream_image, "field 'stream_image'");
    target.stream_image = finder.castView(view, R.id.stream_image, "field 'stream_image'");
    view = finder.findRequiredView(source, R.id.stream_label, "field 'stream_label'");
    target.stream_label = finder.castView(view, R.id.stream_label, "field 'stream_label'");
    view = finder.findRequiredView(source, R.id.loader, "field 'loader'");
    target.loader = finder.castView(view, R.id.loader, "field 'loader'");
    // Every lookup here is required, so a cell layout lacking any one of these five ids makes the
    // whole bind throw.
    view = finder.findRequiredView(source, R.id.stream_container_card, "field 'stream_container_card'");
    target.stream_container_card = finder.castView(view, R.id.stream_container_card, "field 'stream_container_card'");
  }

  @Override public void unbind(T target) {
    target.stream_container = null;
    target.stream_image = null;
    target.stream_label = null;
    target.loader = null;
    target.stream_container_card = null;
  }
}
