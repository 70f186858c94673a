/*
 * Loads the home screen's streams and city images for a location and position, forwarding each
 * result or error code to HomeFragment.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.fragments.HomeFragment;
import de.torvaro.app.model.Stream;
import de.torvaro.app.model.detailsview.HomeScreenImagesResponse;
import de.torvaro.app.tool.TorvaroCallback;

import java.util.ArrayList;

public class HomePresenter extends AbstractBasePresenter<HomeFragment> {

    /**
     * locationid and longlat go straight to getStreams. The view receives the list as returned, or
     * the raw error code.
     */
    public void loadStreams(String locationid, String longlat) {
        startRequest(apiManager.getHoomApi().getStreams(locationid, longlat), new TorvaroCallback<HomeFragment, ArrayList<Stream>>() {

            @Override
            public void onSuccess(HomeFragment homeFragment, ArrayList<Stream> result) {
                homeFragment.onLoadStreamsSuccess(result);
            }

            @Override
            public void onError(HomeFragment homeFragment, int errorCode) {
                homeFragment.onLoadStreamsError(errorCode);
            }

        });

    }

    /**
     * Narrows the load to one streamid but reports to the same onLoadStreamsSuccess and
     * onLoadStreamsError as loadStreams. From the callback alone, the fragment cannot tell which
     * of the two replied.
     */
    public void loadStreamsForSubcategory(String locationid, String longlat, String streamid) {
        startRequest(apiManager.getHoomApi().getStreamsForSubcategory(locationid, longlat, streamid), new TorvaroCallback<HomeFragment, ArrayList<Stream>>() {

            @Override
            public void onSuccess(HomeFragment homeFragment, ArrayList<Stream> result) {
                homeFragment.onLoadStreamsSuccess(result);
            }

            @Override
            public void onError(HomeFragment homeFragment, int errorCode) {
                homeFragment.onLoadStreamsError(errorCode);
            }
        });

    }

    /**
     * Uses the same location and position pair as the stream loads, sent to getImages, with
     * separate success and error callbacks.
     */
    public void loadHomeCityImages(String locationid, String longlat) {
        startRequest(apiManager.getHoomApi().getImages(locationid, longlat), new TorvaroCallback<HomeFragment, HomeScreenImagesResponse>() {

            @Override
            public void onSuccess(HomeFragment homeFragment, HomeScreenImagesResponse result) {
                homeFragment.onCityImagesResponseSuccess(result);
            }

            @Override
            public void onError(HomeFragment homeFragment, int errorCode) {
                homeFragment.onCityImagesResponseError(errorCode);
            }
        });
    }
}
