package de.torvaro.app.widget.searchfilters;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.widget.TorvaroSeekBar$$ViewBinder;

/**
 * Extends the TorvaroSeekBar binder so the inherited fields are bound along with the ones declared
 * here.
 */
public class SingleThumbSliderView$$ViewBinder<T extends SingleThumbSliderView> extends TorvaroSeekBar$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the TorvaroSeekBar fields before this class's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.one_way_slider_title, "field 'Title'");
    target.Title = finder.castView(view, R.id.one_way_slider_title, "field 'Title'");
    view = finder.findRequiredView(source, R.id.seekbar_lefticon, "field 'leftIcon'");
    target.leftIcon = finder.castView(view, R.id.seekbar_lefticon, "field 'leftIcon'");
    view = finder.findRequiredView(source, R.id.seekbar_righticon, "field 'rightIcon'");
    target.rightIcon = finder.castView(view, R.id.seekbar_righticon, "field 'rightIcon'");
  }

  @Override public void unbind(T target) {
    // Clears the inherited fields, then the three declared in SingleThumbSliderView.
    super.unbind(target);

    target.Title = null;
    target.leftIcon = null;
    target.rightIcon = null;
  }
}
