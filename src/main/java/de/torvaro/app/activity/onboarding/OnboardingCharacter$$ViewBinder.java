/*
 * Wires seven views of the character-screen layout into OnboardingCharacter's fields and clears
 * them again. ButterKnife.bind on the activity runs bind, which looks up each id in source as a
 * required view and casts it to the field's declared type. unbind sets the same seven fields back
 * to null. Because every lookup is required, a layout without one of these ids fails binding with
 * the quoted field description.
 */
package de.torvaro.app.activity.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class OnboardingCharacter$$ViewBinder<T extends de.torvaro.app.activity.onboarding.OnboardingCharacter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose, "field 'choose'");
    target.choose = finder.castView(view, R.id.choose, "field 'choose'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.maskot, "field 'maskot'");
    target.maskot = finder.castView(view, R.id.maskot, "field 'maskot'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    // The layout id view is bound to the field named viewCharacter, so the description names the
    // field and not the id.
    view = finder.findRequiredView(source, R.id.view, "field 'viewCharacter'");
    target.viewCharacter = finder.castView(view, R.id.view, "field 'viewCharacter'");
    view = finder.findRequiredView(source, R.id.continue_spinner_wrapper, "field 'continue_spinner_wrapper'");
    target.continue_spinner_wrapper = finder.castView(view, R.id.continue_spinner_wrapper, "field 'continue_spinner_wrapper'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the seven fields set in bind.
    target.choose = null;
    target.back = null;
    target.maskot = null;
    target.logo = null;
    target.description = null;
    target.viewCharacter = null;
    target.continue_spinner_wrapper = null;
  }
}
