/*
 * Sends Retrofit calls asynchronously and turns their outcome into callback events, toasts and
 * app-internal broadcasts. enqueueCall routes each response to the optional
 * TorvaroRetrofitCallback. Non-2xx responses also pass through defaultErrorHandling, which parses
 * the body as a TorvaroError and decides between a toast, a session-refresh broadcast or nothing.
 * getCurrentRequestParams builds the query parameters from either a saved location or the raw
 * device position.
 */
package de.torvaro.app.tool;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.torvaro.app.R;
import de.torvaro.app.model.TorvaroError;
import de.torvaro.app.model.HoomsRequestParams;
import de.torvaro.app.model.LocationModel;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Singleton
public class TorvaroHttpHelper {
    private final Context appContext;
    private final TorvaroGlobalUIManager uiManager;
    /**
     * Used only to parse error bodies into TorvaroError.
     */
    private final Gson gson;

    @Inject public TorvaroHttpHelper(Context appContext, Gson gson, TorvaroGlobalUIManager uiManager) {
        this.appContext = appContext;
        this.gson = gson;
        this.uiManager = uiManager;
    }

    /**
     * Fire-and-forget form: responses still get the default error handling, but nobody is told the
     * result.
     */
    public <T> void enqueueCall(Call<T> retrofitCall) {
        enqueueCall(retrofitCall, null);
    }

    /**
     * For each call, callbacks arrive in the order onSuccess or onError, then onFinish. On an HTTP
     * error, the toast or broadcast from defaultErrorHandling happens before onError(code). A
     * transport failure in onFailure reports code 0 to the callback but skips
     * defaultErrorHandling, so no offline broadcast is sent from there.
     */
    public <T> void enqueueCall(Call<T> retrofitCall, final TorvaroRetrofitCallback<T> callback) {
        retrofitCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    if (callback!=null) callback.onSuccess(response.body());
                }
                else {
                    int errorCode = response.code();
                    defaultErrorHandling(errorCode, response.errorBody());
                    if (callback!=null) {
                        callback.onError(errorCode);
                    }
                }
                if (callback!=null) callback.onFinish();
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (callback!=null) {
                    callback.onError(0);
                    callback.onFinish();
                }
            }
        });
    }

    public void defaultErrorHandling(int httpCode, ResponseBody errorBody) {
        try {
            // The body is read as a string once and handed to the String overload. A read failure
            // is swallowed, so no toast or broadcast follows.
            defaultErrorHandling(httpCode, errorBody.string());
        } catch (IOException ex) {

        }
    }
    /**
     * Code 0 means offline. Any other body is parsed as TorvaroError. Malformed JSON is dropped
     * silently, and a missing error code shows the no-connection toast.
     */
    public void defaultErrorHandling(int httpCode, String jsonbody) {
        // 0 is the code used for "no HTTP response", so it is handled without looking at the body.
        if (httpCode == 0) {
            broadcastNotOnline();
        }
        else {
            String error_code, error_uimessage;
            TorvaroError error;
            try {
                error = gson.fromJson(jsonbody, TorvaroError.class);
            } catch (JsonSyntaxException ex) {
                // A body that is not valid JSON ends handling with no user feedback at all.
                return;
            }
            // Gson returns null for an empty body, so an empty error body lands in the
            // no-connection toast branch below.
            if (error!=null) error_code = error.getError(); else error_code = null;
            if (error!=null) error_uimessage = error.getUiMessage(); else error_uimessage = null;
            if (error_code==null) {
                uiManager.showToastShortError(appContext.getString(R.string.error_no_internet_connection_dialog_text));
            }
            else {
                // This branch is empty and the if chain below is separate, so a 401 with S11 and a
                // non-empty UI message still reaches the toast.
                if (httpCode == 401 && error_code.equals("S11")) {
                    // not handled
                }
                // A 404 with S15 or S13 asks for a session refresh and shows no toast, even when a
                // UI message is present.
                if (httpCode == 404 && error_code.equals("S15")) {
                    broadcastNeedsRefreshSessionId();
                }
                else if (httpCode == 404 && error_code.equals("S13")) {
                    broadcastNeedsRefreshSessionId();
                }
                else if (error_uimessage != null && !error_uimessage.equals("") ){
                    uiManager.showToastShortError(error_uimessage);
                }
            }
        }
    }

    public void broadcastNotOnline() {
        Intent broadcastIntent = new Intent("de.torvaro.app.BC_NOT_ONLINE");
        // Limiting the intent to the app's own package keeps the broadcast from reaching other
        // apps' receivers.
        broadcastIntent.setPackage("de.torvaro.app");
        appContext.sendBroadcast(broadcastIntent);
    }

    public void broadcastNeedsRefreshSessionId() {
        Intent broadcastIntent = new Intent("de.torvaro.app.BC_NEEDS_REFRESH_SESSIONID");
        broadcastIntent.setPackage("de.torvaro.app");
        appContext.sendBroadcast(broadcastIntent);
    }

    /**
     * A saved location wins over the device position and is sent by ID with its own radius.
     * Otherwise the position is sent as "longitude,latitude", for example "10.5,51.1". Its radius
     * falls back from the stored preference, to the app-settings default, to 50000 when no
     * settings are loaded. It returns null when both location inputs are null, so callers must
     * handle that.
     */
    public HoomsRequestParams getCurrentRequestParams(LocationModel currentTorvaroLocation, Location currentLongLat, TorvaroPreferencesManager prefsManager, String targetQuery, String streamId) {
        String locationId = null, longlat = null;
        int radius;
        if (currentTorvaroLocation==null) {
            if (currentLongLat==null) {
                return null;
            }
            longlat = currentLongLat.getLongitude() + "," + currentLongLat.getLatitude();
            radius = prefsManager.getInt(TorvaroPreferencesManager.IntPref.LOCATION_ALWAYSONRANGE, 0);
            // 0 doubles as "preference not set"; a stored radius of 0 therefore also falls through
            // to the defaults.
            if (radius == 0) {
                if (prefsManager.getAppSettings()!=null) radius = prefsManager.getAppSettings().getAlwaysOnLocationDefaultRadius();
                else radius = 50000;
            }
        }
        else {
            locationId = currentTorvaroLocation.getLocationId();
            radius = currentTorvaroLocation.getRadius();
        }
        return new HoomsRequestParams(streamId, locationId, longlat, radius, targetQuery);
    }
}
