/*
 * Base activity that forwards its life cycle to a PresenterLifecycleDelegate whose factory is
 * found by reflection on the concrete subclass. The presenter holds the activity as view only
 * between onResume and onPause. Its id is saved in the state Bundle, so a re-created activity
 * finds the same presenter again.
 */
package de.torvaro.app.mvpframework.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import de.torvaro.app.mvpframework.factory.PresenterFactory;
import de.torvaro.app.mvpframework.factory.ReflectionPresenterFactory;
import de.torvaro.app.mvpframework.presenter.Presenter;

/**
 * An activity whose presenter is given by {@link de.torvaro.app.mvpframework.factory.RequiresPresenter}.
 *
 * @param <P> the type of the presenter
 */
public abstract class MvpAppCompatActivity<P extends Presenter> extends AppCompatActivity {

	/**
	 * getClass() already yields the concrete subclass here, even inside a field initializer.
	 */
	private final PresenterLifecycleDelegate<P> presenterDelegate =
			new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

	public PresenterFactory<P> getPresenterFactory() {
		return presenterDelegate.getPresenterFactory();
	}

	public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
		presenterDelegate.setPresenterFactory(presenterFactory);
	}

	public P getPresenter() {
		return presenterDelegate.getPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenterDelegate.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		presenterDelegate.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenterDelegate.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		presenterDelegate.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// During a configuration change the presenter is kept for the next instance; otherwise it
		// is removed from storage and destroyed.
		presenterDelegate.onDestroy(!isChangingConfigurations());
	}
}
