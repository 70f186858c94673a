/*
 * Fetches the filter definitions for one stream for HoomsListViewPagerFragment.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.fragments.HoomsListViewPagerFragment;
import de.torvaro.app.model.filter.GDFilter;
import de.torvaro.app.tool.TorvaroCallback;

public class HoomsListViewPagerPresenter extends AbstractBasePresenter<HoomsListViewPagerFragment> {

    /**
     * The GDFilter reply goes to onGetFiltersSuccess as is. Failures pass their error code to
     * onGetFiltersError.
     */
    public void getFilters(String streamid) {
        startRequest(apiManager.getGenericDataApi().getFilters(streamid), new TorvaroCallback<HoomsListViewPagerFragment, GDFilter>() {
            @Override
            public void onSuccess(HoomsListViewPagerFragment hoomsListViewPagerFragment, GDFilter result) {
                hoomsListViewPagerFragment.onGetFiltersSuccess(result);
            }

            @Override
            public void onError(HoomsListViewPagerFragment hoomsListViewPagerFragment, int errorCode) {
                hoomsListViewPagerFragment.onGetFiltersError(errorCode);
            }
        });
    }

}
