/*
 * Base for the app's presenters: holds the shared services and runs Rx requests off the main
 * thread, delivering results back through TorvaroCallback. startRequest subscribes on an IO
 * thread, observes on the main thread and splits the result into view plus value. On failure it
 * turns the throwable into an error code, then calls callOnError. callOnError pings a host in the
 * background and swaps the code for noInternetErrorCode when the device looks offline.
 * injectDependencies must run before any request method, since the service fields start out null.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.api.ApiManager;
import de.torvaro.app.mvpframework.presenter.Presenter;
import de.torvaro.app.tool.TorvaroAudioHelper;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.TorvaroGeocoder;
import de.torvaro.app.tool.TorvaroHttpHelper;
import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.PresenterUtilityWrapper;
import de.torvaro.app.tool.UrlInjector;

import java.io.Closeable;
import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public abstract class AbstractBasePresenter<View> extends Presenter<View> {

    /**
     * Package-private so presenters in this package read the services directly; all are null until
     * injectDependencies runs.
     */
    ApiManager apiManager;
    TorvaroPreferencesManager prefsManager;
    TorvaroGeocoder geocoder;
    private TorvaroHttpHelper httpHelper;
    UrlInjector urlInjector;
    TorvaroAudioHelper audioHelper;

    /**
     * Shared by every request a presenter starts: each startRequest overwrites it, so
     * cancelRequest() only reaches the most recent one.
     */
    protected Subscription httpCall = null;

    /**
     * Negative, so it cannot clash with an HTTP status code passed through onError.
     */
    public static final int noInternetErrorCode = -101;

    public void injectDependencies(PresenterUtilityWrapper utilityWrapper) {
        apiManager = utilityWrapper.getApiManager();
        prefsManager = utilityWrapper.getPrefsManager();
        geocoder = utilityWrapper.getGeocoder();
        httpHelper = utilityWrapper.getHttpHelper();
        urlInjector = utilityWrapper.getUrlInjectior();
        audioHelper = utilityWrapper.getAudioHelper();
    }

    /**
     * Creates an asynchronous request and delivers the data automatically to the resuming View. In
     * case of an error while offline the error callback receives {@link #noInternetErrorCode} instead.
     *
     * @param observable the observable that holds the request
     * @param callback   the callback
     * @param <T>        the request data type
     */
    protected <T> void startRequest(Observable<T> observable, final TorvaroCallback<View, T> callback) {

        // The subscription is kept in httpCall so a later cancelRequest() can stop it.
        httpCall = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>deliverFirst())
                .subscribe(split(new Action2<View, T>() {
                            @Override
                            public void call(View view, T response) {
                                callback.onSuccess(view, response);
                            }
                        },
                        new Action2<View, Throwable>() {
                            @Override
                            public void call(View view, Throwable throwable) {
                                // Stays 0 for IOException and any throwable that is not an
                                // HttpException, so the view then sees either 0 or
                                // noInternetErrorCode.
                                int code = 0;

                                if (throwable instanceof IOException) {
                                    // offline
                                } else if (throwable instanceof HttpException) {
                                    // something went wrong with the server
                                    HttpException httpException = (HttpException) throwable;
                                    code = httpException.code();

                                    // Only HTTP errors with a response get the shared default
                                    // handling with the error body; the callback still receives
                                    // the code afterwards.
                                    if (httpException.response() != null) {
                                        httpHelper.defaultErrorHandling(code, httpException.response().errorBody());
                                    }
                                }
                                // For example, a 500 while the ping succeeds reaches the callback
                                // as 500, and any failure while the ping fails reaches it as -101.
                                callOnError(callback, code);
                            }
                        }
                ));
    }

    /**
     * Null or already-unsubscribed subscriptions are left alone, so calling this twice is
     * harmless.
     */
    protected void cancelRequest(Subscription subscription) {
        if ((subscription != null) && (!subscription.isUnsubscribed())) {
            subscription.unsubscribe();
        }
    }


    protected void cancelRequest() {
        cancelRequest(httpCall);
    }

    /**
     * The connectivity check must run off the main thread because isOnline blocks on an external
     * ping process.
     */
    private <T> void callOnError(final TorvaroCallback<View, T> callback, final int code) {

        Observable<Boolean> isOnlineObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(isOnline());
                subscriber.onCompleted();
            }
        });

        // This subscription is not stored in httpCall, so cancelRequest() cannot stop the error
        // delivery.
        isOnlineObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>deliverFirst())
                .subscribe(split(new Action2<View, Boolean>() {
                            @Override
                            public void call(View view, Boolean isOnline) {

                                // Errors from the connectivity check itself are swallowed, and
                                // then the callback's onError is never called.
                                callback.onError(view, isOnline ? code : noInternetErrorCode);
                            }
                        },
                        new Action2<View, Throwable>() {
                            @Override
                            public void call(View view, Throwable throwable) {
                            }
                        }
                ));
    }

    /**
     * Runs one ping to the network_ping_host setting and waits for it. Exit code 0 means online; a non-zero exit or any exception
     * counts as offline.
     */
    private boolean isOnline() {
        boolean valid = false;
        Runtime runtime = Runtime.getRuntime();
        Process ipProcess = null;

        try {
            ipProcess = runtime.exec("/system/bin/ping -c 1 " + prefsManager.getPingHost());
            int val = ipProcess.waitFor();

            if (val == 0) {
                valid = true;
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The process's three streams are closed and the process destroyed even after an
            // exception, so each check leaves no open handles behind.
            if (ipProcess != null) {
                closeQuietly(ipProcess.getOutputStream());
                closeQuietly(ipProcess.getInputStream());
                closeQuietly(ipProcess.getErrorStream());
                ipProcess.destroy();
            }
        }
        return valid;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }

}
