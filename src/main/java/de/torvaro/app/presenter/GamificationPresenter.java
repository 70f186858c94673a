/*
 * Fetches the gamification data from the backend and hands it to GamificationActivity; on failure
 * it passes the error code to the activity's general showErrorMessage instead of a dedicated error
 * method.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.GamificationActivity;
import de.torvaro.app.model.Gamification;
import de.torvaro.app.tool.TorvaroCallback;

/**
 * Presenter to get some Gamification operations from the backend
 */
public class GamificationPresenter extends AbstractBasePresenter<GamificationActivity> {

    /**
     * Fetches the gamification object from the server.
     */
    public void loadGamification(){
        startRequest(apiManager.getAchievementsApi().getGamification(),
                new TorvaroCallback<GamificationActivity, Gamification>() {

                    @Override
                    public void onSuccess(GamificationActivity gamificationActivity, Gamification response) {
                        gamificationActivity.onLoadGamificationSuccess(response);
                    }

                    @Override
                    public void onError(GamificationActivity gamificationActivity, int errorCode) {
                        gamificationActivity.showErrorMessage(errorCode);
                    }
                });
    }

}
