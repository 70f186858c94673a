package de.torvaro.app.mvpframework.factory;

import de.torvaro.app.mvpframework.presenter.Presenter;

/**
 * Abstraction to create presenter instances.
 *
 * @param <P> the type of the Presenter
 */
public interface PresenterFactory<P extends Presenter>
{
	/**
	 * Create a presenter instance without a type specific class.
	 *
	 * @return a new presenter
	 */
	P createPresenter();
}
