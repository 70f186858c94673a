/*
 * Loads the terms through the legal API for the onboarding main screen. The response goes to
 * onLoadTermsSuccess; a failure calls onLoadTermsError without the error code.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.model.TermsResponse;
import de.torvaro.app.tool.TorvaroCallback;

public class OnboardingMainPresenter extends AbstractBasePresenter<OnboardingMain> {

    public void loadTerms() {
        startRequest(apiManager.getLegalApi().getTerms(), new TorvaroCallback<OnboardingMain, TermsResponse>() {
            @Override
            public void onSuccess(OnboardingMain termsActivity, TermsResponse result) {
                termsActivity.onLoadTermsSuccess(result);
            }

            @Override
            public void onError(OnboardingMain termsActivity, int errorCode) {
                termsActivity.onLoadTermsError();
            }
        });
    }

}
