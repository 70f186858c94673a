package de.torvaro.app.mvpframework.presenter;

import java.util.Collections;
import java.util.List;

import rx.Notification;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Base presenter. It outlives configuration changes (see PresenterStorage) and holds its view only
 * between the view's onResume and onPause. Results of requests are delivered to the attached view.
 *
 * @param <View> the type of the view
 */
public class Presenter<View> {

	/**
	 * The current view as a list of zero or one element, since a subject cannot carry null.
	 */
	private final BehaviorSubject<List<View>> views = BehaviorSubject.create(Collections.<View>emptyList());

	private View view;

	public View getView() {
		return view;
	}

	public void takeView(View view) {
		this.view = view;
		views.onNext(Collections.singletonList(view));
	}

	public void dropView() {
		view = null;
		views.onNext(Collections.<View>emptyList());
	}

	public void destroy() {
		dropView();
		views.onCompleted();
	}

	/**
	 * Delivers the first onNext or onError of the source once a view is attached, and then
	 * completes. A result that arrives while no view is attached waits for the next view.
	 */
	public <T> Observable.Transformer<T, Delivery<View, T>> deliverFirst() {
		return new Observable.Transformer<T, Delivery<View, T>>() {
			@Override
			public Observable<Delivery<View, T>> call(Observable<T> observable) {
				return observable.materialize().take(1)
						.switchMap(new Func1<Notification<T>, Observable<Delivery<View, T>>>() {
							@Override
							public Observable<Delivery<View, T>> call(final Notification<T> notification) {
								return views.concatMap(new Func1<List<View>, Observable<Delivery<View, T>>>() {
									@Override
									public Observable<Delivery<View, T>> call(List<View> view) {
										return view.isEmpty() || notification.isOnCompleted()
												? Observable.<Delivery<View, T>>empty()
												: Observable.just(new Delivery<>(view.get(0), notification));
									}
								});
							}
						})
						.take(1);
			}
		};
	}

	/**
	 * Splits a {@link Delivery} into a call of onNext or onError with the view.
	 */
	public <T> Action1<Delivery<View, T>> split(final Action2<View, T> onNext, final Action2<View, Throwable> onError) {
		return new Action1<Delivery<View, T>>() {
			@Override
			public void call(Delivery<View, T> delivery) {
				if (delivery.notification.isOnNext()) {
					onNext.call(delivery.view, delivery.notification.getValue());
				} else if (delivery.notification.isOnError()) {
					onError.call(delivery.view, delivery.notification.getThrowable());
				}
			}
		};
	}

	/**
	 * A result of a request together with the view it is delivered to.
	 */
	public static final class Delivery<View, T> {
		final View view;
		final Notification<T> notification;

		Delivery(View view, Notification<T> notification) {
			this.view = view;
			this.notification = notification;
		}
	}
}
