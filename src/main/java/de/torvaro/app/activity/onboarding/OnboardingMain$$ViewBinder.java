/*
 * Wires seven views of the onboarding start layout into OnboardingMain's fields and clears them
 * again. bind looks up each id in source as a required view and casts it to the field's declared
 * type. unbind sets the same seven fields to null. A layout missing one of these ids fails binding
 * with the quoted field description.
 */
package de.torvaro.app.activity.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class OnboardingMain$$ViewBinder<T extends de.torvaro.app.activity.onboarding.OnboardingMain> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.termsandconditions, "field 'termsandconditions'");
    target.termsandconditions = finder.castView(view, R.id.termsandconditions, "field 'termsandconditions'");
    view = finder.findRequiredView(source, R.id.terms_subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.terms_subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.splash_wrapper, "field 'splash_wrapper'");
    target.splash_wrapper = finder.castView(view, R.id.splash_wrapper, "field 'splash_wrapper'");
    // The id view goes into mainView, terms_subtitle into subtitle and bleumanButton into
    // bluemanButton; the descriptions follow the field names, not the ids.
    view = finder.findRequiredView(source, R.id.view, "field 'mainView'");
    target.mainView = finder.castView(view, R.id.view, "field 'mainView'");
    view = finder.findRequiredView(source, R.id.quokkaButton, "field 'quokkaButton'");
    target.quokkaButton = finder.castView(view, R.id.quokkaButton, "field 'quokkaButton'");
    view = finder.findRequiredView(source, R.id.bleumanButton, "field 'bluemanButton'");
    target.bluemanButton = finder.castView(view, R.id.bleumanButton, "field 'bluemanButton'");
    view = finder.findRequiredView(source, R.id.skip, "field 'skip'");
    target.skip = finder.castView(view, R.id.skip, "field 'skip'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the seven fields set in bind, in the same order.
    target.termsandconditions = null;
    target.subtitle = null;
    target.splash_wrapper = null;
    target.mainView = null;
    target.quokkaButton = null;
    target.bluemanButton = null;
    target.skip = null;
  }
}
