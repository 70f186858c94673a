/*
 * Loads, saves and deletes per-stream filters on the backend, and fetches how many hooms match the
 * chosen filter settings, reporting results to FilterActivity. Each method passes one apiManager
 * observable to startRequest with an anonymous TorvaroCallback. Success and failure each call one
 * activity method. Every failure path except deletion forwards the error code, and the presenter
 * keeps no state of its own.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.filter.FilterActivity;
import de.torvaro.app.model.filter.FilterValues;
import de.torvaro.app.model.filter.GDFilter;
import de.torvaro.app.model.filter.GDFilterRequest;
import de.torvaro.app.model.filter.HoomListCountResponse;
import de.torvaro.app.tool.TorvaroCallback;

import java.util.ArrayList;

/**
 * Presenter interacting with the backend to get and save Filters
 */
public class FilterPresenter extends AbstractBasePresenter<FilterActivity> {


    /**
     * get amount of hooms respecting the selected filter.
     */
    public void getHoomsListCount(String locationid, String relfromwhere, int radius, String status,
                              String stream, boolean countonly) {
        // All arguments go straight to the API. The presenter does not check the radius, status,
        // stream or countonly values.
        startRequest(apiManager.getHoomApi().getHoomListCount(locationid, relfromwhere, radius, status,
                                                                  stream, countonly),
                new TorvaroCallback<FilterActivity, HoomListCountResponse>() {
                    @Override
                    public void onSuccess(FilterActivity filterActivity,
                                          HoomListCountResponse response) {
                        filterActivity.onLoadHoomsCountSuccess(response);
                    }

                    @Override
                    public void onError(FilterActivity filterActivity, int errorCode) {
                        filterActivity.onLoadHoomsCountError(errorCode);
                    }
                });
    }

    /**
     * Send the selected filters to the server that they are saved
     * @param FDarray list of the selected filters
     * @param streamid stream id
     */
    public void putFilters(ArrayList<FilterValues> FDarray ,String streamid){
        // The filter list is wrapped in a request body. The server replies with a body of the same
        // type, which is handed to the activity on success.
        final GDFilterRequest requestBody = new GDFilterRequest.Builder().setValues(FDarray).build();
        startRequest(apiManager.getGenericDataApi().putFilters(requestBody,streamid),
                new TorvaroCallback<FilterActivity, GDFilterRequest>() {
                    @Override
                    public void onSuccess(FilterActivity filterActivity,
                                          GDFilterRequest response) {
                        filterActivity.onPutFiltersSuccess(response);
                    }

                    @Override
                    public void onError(FilterActivity filterActivity, int errorCode) {
                        filterActivity.onPutFiltersError(errorCode);
                    }
                }
        );
    }

    /**
     * Deletes a saved filter on the server
     * @param streamId Stream id to delete
     */
    public void deleteFilter(String streamId){
        // The error is not forwarded: the empty branch means the activity hears nothing when
        // deletion fails.
        startRequest(apiManager.getGenericDataApi().deleteFilters(streamId),
                new TorvaroCallback<FilterActivity, Void>() {
                    @Override
                    public void onSuccess(FilterActivity filterActivity, Void response) {
                        filterActivity.onDeleteFilterSuccess();
                    }

                    @Override
                    public void onError(FilterActivity filterActivity, int errorCode) {

                    }
                }
        );
    }

    /**
     * Load filters from server for a stream.
     * @param streamid Stream id
     */
    public void getFilters(String streamid){
        // The loaded filter set and any error code go to separate activity methods.
        startRequest(apiManager.getGenericDataApi().getFilters(streamid),
                new TorvaroCallback<FilterActivity, GDFilter>() {
                    @Override
                    public void onSuccess(FilterActivity filterActivity, GDFilter response) {
                        filterActivity.onGetFiltersSuccess(response);
                    }

                    @Override
                    public void onError(FilterActivity filterActivity, int errorCode) {
                        filterActivity.onGetFiltersError(errorCode);
                    }
                }
        );
    }
}
