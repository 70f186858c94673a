/*
 * Holds six injected helpers (API access, preferences, geocoding, HTTP, URL configuration and
 * audio) so that a presenter can receive them as one object and read each one through a getter.
 * The fields stay package-private so that the members injector in this package can assign them.
 * Until it runs, every getter returns null.
 */
package de.torvaro.app.tool;

import de.torvaro.app.api.ApiManager;

import javax.inject.Inject;

/**
 * Wraps a number of commonly needed classes for a presenter.
 */

public class PresenterUtilityWrapper {


    //region attributes

    @Inject
    ApiManager apiManager;

    @Inject
    TorvaroPreferencesManager prefsManager;

    @Inject
    TorvaroGeocoder geocoder;

    @Inject
    TorvaroHttpHelper httpHelper;

    @Inject
    UrlInjector urlInjector;

    @Inject
    TorvaroAudioHelper audioHelper;

    //endregion


    //region getter & setter

    public ApiManager getApiManager() { return apiManager; }

    public TorvaroPreferencesManager getPrefsManager() {
        return prefsManager;
    }

    public TorvaroGeocoder getGeocoder() {
        return geocoder;
    }

    public TorvaroHttpHelper getHttpHelper() {
        return httpHelper;
    }

    public UrlInjector getUrlInjectior() {
        return urlInjector;
    }

    public TorvaroAudioHelper getAudioHelper() {
        return audioHelper;
    }

    //endregion
}
