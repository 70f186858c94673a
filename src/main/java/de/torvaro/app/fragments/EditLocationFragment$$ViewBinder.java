/*
 * Binds the edit-location fragment's views with ButterKnife. bind first lets the parent binder
 * fill its own fields, then looks up seven views by resource id in the source and assigns each,
 * cast to its field type, to the target fragment. unbind reverses this by letting the parent clear
 * its fields and then setting the same seven fields to null, so the fragment holds no views after
 * its view is gone.
 */
package de.torvaro.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.tool.floatingactionbutton.FloatingActionButton;
import de.torvaro.app.widget.TorvaroSeekBar;

public class EditLocationFragment$$ViewBinder<T extends de.torvaro.app.fragments.EditLocationFragment> extends de.torvaro.app.fragments.AbstractBaseFragment$$ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field, so a missing view fails with a message that
   * says which field could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent's fields are bound before this class's own fields are looked up.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, de.torvaro.app.R.id.changelocation_search_button, "field 'changelocation_search_button'");
    // castView turns the plain View into the field's declared type, such as FloatingActionButton
    // or EditText.
    target.changelocation_search_button = finder.castView(view, de.torvaro.app.R.id.changelocation_search_button, "field 'changelocation_search_button'");
    view = finder.findRequiredView(source, de.torvaro.app.R.id.changelocation_search_text, "field 'changelocation_search_text'");
    target.changelocation_search_text = finder.castView(view, de.torvaro.app.R.id.changelocation_search_text, "field 'changelocation_search_text'");
    view = finder.findRequiredView(source, de.torvaro.app.R.id.changelocation_search_clear, "field 'changelocation_search_clear'");
    target.changelocation_search_clear = finder.castView(view, de.torvaro.app.R.id.changelocation_search_clear, "field 'changelocation_search_clear'");
    view = finder.findRequiredView(source, de.torvaro.app.R.id.changelocation_radius_seekbar, "field 'changelocation_radius_seekbar'");
    target.changelocation_radius_seekbar = finder.castView(view, de.torvaro.app.R.id.changelocation_radius_seekbar, "field 'changelocation_radius_seekbar'");
    view = finder.findRequiredView(source, de.torvaro.app.R.id.back_button, "field 'back_button'");
    target.back_button = finder.castView(view, de.torvaro.app.R.id.back_button, "field 'back_button'");
    view = finder.findRequiredView(source, de.torvaro.app.R.id.changelocation_save_button, "field 'changelocation_save_button'");
    target.changelocation_save_button = finder.castView(view, de.torvaro.app.R.id.changelocation_save_button, "field 'changelocation_save_button'");
    view = finder.findRequiredView(source, de.torvaro.app.R.id.changelocation_delete_button, "field 'changelocation_delete_button'");
    target.changelocation_delete_button = finder.castView(view, de.torvaro.app.R.id.changelocation_delete_button, "field 'changelocation_delete_button'");
  }

  /**
   * Must clear exactly the fields that bind set, so no view reference is left behind after
   * unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.changelocation_search_button = null;
    target.changelocation_search_text = null;
    target.changelocation_search_clear = null;
    target.changelocation_radius_seekbar = null;
    target.back_button = null;
    target.changelocation_save_button = null;
    target.changelocation_delete_button = null;
  }
}
