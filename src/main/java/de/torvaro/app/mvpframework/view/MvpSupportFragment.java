/*
 * Base support fragment with the same presenter life cycle as MvpAppCompatActivity. A
 * PresenterLifecycleDelegate, built with a factory found by reflection on the concrete subclass,
 * receives each callback after the fragment's own super call. The fragment serves as the view only
 * from onResume to onPause.
 */
package de.torvaro.app.mvpframework.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.torvaro.app.mvpframework.factory.PresenterFactory;
import de.torvaro.app.mvpframework.factory.ReflectionPresenterFactory;
import de.torvaro.app.mvpframework.presenter.Presenter;

/**
 * A support fragment whose presenter is given by {@link de.torvaro.app.mvpframework.factory.RequiresPresenter}.
 *
 * @param <P> the type of the presenter
 */
public abstract class MvpSupportFragment<P extends Presenter> extends Fragment {

	/**
	 * Exists from construction, so setPresenterFactory can replace the factory before onCreate or
	 * before the first getPresenter call.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenterDelegate.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		presenterDelegate.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		presenterDelegate.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		presenterDelegate.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The decision follows the host activity: while it is changing configuration the presenter
		// stays in storage for the re-created fragment; otherwise this destroy is final.
		presenterDelegate.onDestroy(!getActivity().isChangingConfigurations());
	}
}
