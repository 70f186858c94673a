/*
 * IntentService that sends a stream's filter values to the server and, when the call succeeds,
 * sends a broadcast limited to this app. It reads the stream id and a Parcels-wrapped list of
 * FilterValues from the intent, wraps the list in a GDFilterRequest and subscribes on the worker
 * thread. Failures are logged, and HTTP errors that carry a response also go to the shared error
 * handler.
 */
package de.torvaro.app.receivers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.api.ApiManager;
import de.torvaro.app.model.filter.FilterValues;
import de.torvaro.app.model.filter.GDFilterRequest;
import de.torvaro.app.tool.TorvaroHttpHelper;
import de.torvaro.app.tool.TorvaroLogger;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

/**
 * Saves the filter values of a stream on the server (extras "streamid" and "gdFilterRequest"), then
 * broadcasts de.torvaro.app.RECEIVE_FILTER_RESPONSE.
 */
public class PutFilterDataService extends IntentService {

    private static final String TAG = "PutFilterDataService";

    @Inject ApiManager apiManager;
    @Inject TorvaroLogger logger;
    @Inject Context appContext;
    @Inject TorvaroHttpHelper httpHelper;

    public PutFilterDataService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        // Fields are injected here, before any intent reaches onHandleIntent.
        super.onCreate();
        ((TorvaroApp) getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String streamId = intent.getStringExtra("streamid");
        // The extra must hold a Parcelable made by Parcels.wrap from a list of FilterValues;
        // unwrap returns it typed as that list.
        ArrayList<FilterValues> values = Parcels.unwrap(intent.getParcelableExtra("gdFilterRequest"));
        GDFilterRequest requestBody = new GDFilterRequest.Builder().setValues(values).build();

        // the call runs on this worker thread
        apiManager.getGenericDataApi().putFilters(requestBody, streamId).subscribe(new Action1<GDFilterRequest>() {
            @Override
            public void call(GDFilterRequest response) {
                // The broadcast carries no extras, so receivers learn only that the save
                // succeeded.
                Intent responseIntent = new Intent("de.torvaro.app.RECEIVE_FILTER_RESPONSE");
                responseIntent.setPackage(appContext.getPackageName());
                appContext.sendBroadcast(responseIntent);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                logger.log(TAG, "putFilters failed: " + throwable);
                // Only an HttpException with a response reaches the shared handler, as status code
                // plus error body; other throwables end at the log line.
                if (throwable instanceof HttpException && ((HttpException) throwable).response() != null) {
                    httpHelper.defaultErrorHandling(((HttpException) throwable).code(), ((HttpException) throwable).response().errorBody());
                }
            }
        });
    }
}
