/*
 * Fetches a page of hooms for the search-result screen through the hoom API. It tags each outcome
 * with whether it was the first load or a further page.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.details.SearchResultViewActivity;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.QueryDate;

import java.util.ArrayList;

public class SearchResultPresenter extends AbstractHoomsListPresenter<SearchResultViewActivity> {

    /**
     * Returned unchanged to the activity, so it can handle the result of an initial query
     * differently from a paging request.
     */
    public enum LoadHoomsType {
        INITIAL,
        PAGINATION
    }

    /**
     * Passes all query arguments straight to getHoomList. The final type is captured by the
     * callback and returned on both success and error, together with the result list or the error
     * code.
     */
    public void loadHooms(String locationid, String position, final int radius, QueryDate pagingts, String filter, String stream, final LoadHoomsType type, String lastHoomId) {
        startRequest(apiManager.getHoomApi().getHoomList(locationid, position, radius, pagingts, filter, stream, lastHoomId), new TorvaroCallback<SearchResultViewActivity, ArrayList<Hoom>>() {
            @Override
            public void onSuccess(SearchResultViewActivity searchResultViewActivity, ArrayList<Hoom> result) {
                searchResultViewActivity.onLoadHoomsSuccess(result, type);
            }

            @Override
            public void onError(SearchResultViewActivity searchResultViewActivity, int errorCode) {
                searchResultViewActivity.onLoadHoomsError(type, errorCode);
            }
        });
    }
}
