/*
 * Builds presenters by reflection from a presenter class, either one given directly or one read
 * from a view class's RequiresPresenter annotation, which subclasses inherit.
 */
package de.torvaro.app.mvpframework.factory;

import android.support.annotation.Nullable;

import de.torvaro.app.mvpframework.presenter.Presenter;

/**
 * Presenter factory that uses java reflection to instantiate a new presenter.
 *
 * @param <P> the type of the presenter.
 */
public class ReflectionPresenterFactory<P extends Presenter> implements PresenterFactory<P>
{
	private final Class<P> presenterClass;

	/**
	 * Returns null when neither the view class nor any superclass carries RequiresPresenter, so
	 * callers must check for null before creating presenters.
	 */
	@Nullable
	public static <P extends Presenter> ReflectionPresenterFactory<P> fromViewClass(Class<?> viewClass)
	{
		Class<P> presenterClass = null;

		RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);

		if (annotation != null)
		{
			presenterClass = (Class<P>) annotation.value();
		}

		return presenterClass != null ? new ReflectionPresenterFactory<>(presenterClass) : null;
	}

	public ReflectionPresenterFactory(Class<P> presenterClass)
	{
		this.presenterClass = presenterClass;
	}

	/**
	 * Needs an accessible no-argument constructor on the presenter class; any reflection failure
	 * is rethrown wrapped in an unchecked RuntimeException.
	 */
	@Override
	public P createPresenter()
	{
		try
		{
			return presenterClass.newInstance();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
