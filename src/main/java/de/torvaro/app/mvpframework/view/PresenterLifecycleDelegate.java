package de.torvaro.app.mvpframework.view;

import android.os.Bundle;

import de.torvaro.app.mvpframework.factory.PresenterFactory;
import de.torvaro.app.mvpframework.factory.PresenterStorage;
import de.torvaro.app.mvpframework.presenter.Presenter;

/**
 * The presenter part of the life cycle of an activity or fragment: the presenter is created on
 * first use, found again after a configuration change, given the view while it is resumed and
 * destroyed with the view for good.
 */
public final class PresenterLifecycleDelegate<P extends Presenter> {

	private static final String PRESENTER_ID_KEY = "presenter_id";

	private PresenterFactory<P> presenterFactory;
	private P presenter;
	private String presenterId;

	public PresenterLifecycleDelegate(PresenterFactory<P> presenterFactory) {
		this.presenterFactory = presenterFactory;
	}

	public PresenterFactory<P> getPresenterFactory() {
		return presenterFactory;
	}

	public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
		this.presenterFactory = presenterFactory;
	}

	/**
	 * A presenter that PresenterStorage destroyed in the meantime is replaced by a new one.
	 */
	@SuppressWarnings("unchecked")
	public P getPresenter() {
		if (presenterFactory != null && (presenter == null || PresenterStorage.INSTANCE.getPresenter(presenterId) != presenter)) {
			presenter = (P) PresenterStorage.INSTANCE.getPresenter(presenterId);
			if (presenter == null) {
				presenter = presenterFactory.createPresenter();
				presenterId = PresenterStorage.INSTANCE.add(presenter);
			}
		}
		return presenter;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			presenterId = savedInstanceState.getString(PRESENTER_ID_KEY);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (getPresenter() != null) {
			outState.putString(PRESENTER_ID_KEY, presenterId);
		}
	}

	@SuppressWarnings("unchecked")
	public void onResume(Object view) {
		if (getPresenter() != null) {
			presenter.takeView(view);
		}
	}

	public void onPause() {
		if (presenter != null) {
			presenter.dropView();
		}
	}

	public void onDestroy(boolean isFinal) {
		if (isFinal && presenter != null) {
			PresenterStorage.INSTANCE.remove(presenterId);
			presenter.destroy();
			presenter = null;
		}
	}
}
