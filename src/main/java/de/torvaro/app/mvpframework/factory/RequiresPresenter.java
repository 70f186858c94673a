package de.torvaro.app.mvpframework.factory;

import de.torvaro.app.mvpframework.presenter.Presenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation used to declare the requirements of {@link de.torvaro.app.mvpframework.presenter.Presenter Presenter} in view
 * implementations, usually Activities or Fragments.
 * <p>
 * For simplicity this annotation is inherited.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter
{
	/**
	 * @return the type of the Presenter to instantiate.
	 */
	Class<? extends Presenter> value();
}
