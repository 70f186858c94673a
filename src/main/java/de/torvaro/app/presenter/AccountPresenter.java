/*
 * Loads the current user and saves a new username and password for the account screen, each
 * through one startRequest call. Load errors reach the activity with their error code; save errors
 * arrive without one.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.account.AccountActivity;
import de.torvaro.app.model.SaveUserRequest;
import de.torvaro.app.model.User;
import de.torvaro.app.tool.TorvaroCallback;

import rx.Observable;

public class AccountPresenter extends AbstractBasePresenter<AccountActivity> {


    /**
     * errorCode may be noInternetErrorCode when the ping check found the device offline.
     */
    public void loadUser() {

        Observable<User> observable = apiManager.getUserApi().getUser();

        startRequest(observable, new TorvaroCallback<AccountActivity, User>() {
            @Override
            public void onSuccess(AccountActivity accountActivity, User result) {

                accountActivity.onLoadUserSuccess(result);

            }

            @Override
            public void onError(AccountActivity accountActivity, int errorCode) {
                accountActivity.onLoadUserError(errorCode);

            }
        });
    }


    /**
     * On success the activity gets back the same username and password it submitted, since the
     * save response carries no body.
     */
    public void saveUser(final String username, final String password) {
        SaveUserRequest request = new SaveUserRequest.Builder()
                .user(username)
                .password(password).build();

        Observable<Void> setUsernameObservable = apiManager.getSettingsApi().saveUser(request);

        startRequest(setUsernameObservable, new TorvaroCallback<AccountActivity, Void>() {
            @Override
            public void onSuccess(AccountActivity accountActivity, Void result) {
                accountActivity.onSaveUserSuccess(username, password);

            }

            @Override
            public void onError(AccountActivity accountActivity, int errorCode) {

                accountActivity.onSaveUserError();

            }
        });
    }

}
