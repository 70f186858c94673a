/*
 * Loads the Hoom a deep link points to and reports the outcome to MasterActivity. It extends
 * AbstractReportPresenter rather than AbstractBasePresenter.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.tool.TorvaroCallback;

public class MasterPresenter extends AbstractReportPresenter<MasterActivity> {

    /**
     * in case of shown deeplink start
     */
    public void loadHoomForDeeplink(final String hoomId) {
        startRequest(apiManager.getHoomApi().getHoom(hoomId), new TorvaroCallback<MasterActivity, Hoom>() {
            @Override
            public void onSuccess(MasterActivity masterActivity, Hoom result) {
                masterActivity.onLoadHoomForDeeplinkSuccess(result);
            }

            @Override
            public void onError(MasterActivity masterActivity, int errorCode) {
                // The error path has no Hoom to hand over, so the requested id is returned
                // together with the error code.
                masterActivity.onLoadHoomForDeeplinkError(hoomId, errorCode);
            }
        });
    }

}
