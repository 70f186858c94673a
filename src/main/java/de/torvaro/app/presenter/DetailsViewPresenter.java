/*
 * Loads a single hoom by id for the details screen and reports the outcome to
 * HoomDetailsViewFragment through the inherited startRequest. On failure, the error code is passed
 * to onLoadHoomsError.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.fragments.HoomDetailsViewFragment;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.tool.TorvaroCallback;

public class DetailsViewPresenter extends AbstractHoomsListPresenter<HoomDetailsViewFragment> {

    public void loadHoom(String hoomid) {

        startRequest(apiManager.getHoomApi().getHoom(hoomid), new TorvaroCallback<HoomDetailsViewFragment, Hoom>() {
            @Override
            public void onSuccess(HoomDetailsViewFragment hoomDetailsViewFragment, Hoom result) {
                hoomDetailsViewFragment.onLoadHoomSuccess(result);
            }

            @Override
            public void onError(HoomDetailsViewFragment hoomDetailsViewFragment, int errorCode) {
                hoomDetailsViewFragment.onLoadHoomsError(errorCode);
            }
        });
    }
}
