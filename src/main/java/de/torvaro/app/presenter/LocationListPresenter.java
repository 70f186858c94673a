/*
 * Lists the saved locations and deletes a batch of them for LocationListFragment. It also clears
 * the stored chosen location when that location is among the ids being deleted.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.fragments.LocationListFragment;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.tool.TorvaroCallback;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class LocationListPresenter  extends AbstractBasePresenter<LocationListFragment> {

    public void loadLocations() {
        startRequest(apiManager.getLocationApi().getLocations(), new TorvaroCallback<LocationListFragment, ArrayList<LocationModel>>() {
            @Override
            public void onSuccess(LocationListFragment locationListFragment, ArrayList<LocationModel> result) {
                locationListFragment.onLoadLocationsSuccess(result);
            }

            @Override
            public void onError(LocationListFragment locationListFragment, int errorCode) {
                locationListFragment.onLoadLocationsError(errorCode);
            }

        });
    }

    public void deleteLocations(ArrayList<String> locationIds) {
        // Read once, before the batch starts; every id is compared against this snapshot's
        // location id.
        final LocationModel storedCurrentPosition = prefsManager.getChosenLocation();

        Observable<Void> sequence = Observable.from(locationIds).flatMap(new Func1<String, Observable<Void>>() {
            @Override
            public Observable<Void> call(String s) {
                // Runs as each id is mapped, before its delete request has answered, so the stored
                // choice is cleared even if that delete then fails.
                if (storedCurrentPosition != null && s.equals(storedCurrentPosition.getLocationId())){
                    prefsManager.storeChosenLocation(null);
                }
                return apiManager.getLocationApi().deleteLocation(s);
            }
        }).reduce(new Func2<Void, Void, Void>() {
            @Override
            public Void call(Void aVoid, Void aVoid2) {
                return null;
            }
        });
        startRequest(sequence, new TorvaroCallback<LocationListFragment, Void>() {
            @Override
            public void onSuccess(LocationListFragment locationListFragment, Void result) {
                locationListFragment.onDeleteLocationsSuccess();
            }

            @Override
            public void onError(LocationListFragment locationListFragment, int errorCode) {

            }
        });


    }
}
