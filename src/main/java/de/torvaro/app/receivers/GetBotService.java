/*
 * IntentService that fetches the onboarding bot data through the settings API, writes the list as
 * JSON into a cache file with Gson, and announces success with a broadcast limited to this app.
 * Dependencies are injected in onCreate, before any intent is handled. Each intent starts one
 * request. A failed write or a failed request sends no broadcast; a failed request is logged, and
 * HTTP errors that carry a response also go to the shared error handling.
 */
package de.torvaro.app.receivers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.api.ApiManager;
import de.torvaro.app.model.onBoarding.OnBoardingResponse;
import de.torvaro.app.tool.TorvaroHttpHelper;
import de.torvaro.app.tool.TorvaroLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

/**
 * Downloads the script of the onboarding bot into the file at {@link #getSayaBotJsonFilePath()},
 * then broadcasts de.torvaro.app.RECEIVE_BOT_JSON_RESPONSE.
 */
public class GetBotService extends IntentService {

    private static final String TAG = "GetBotService";

    @Inject ApiManager apiManager;
    @Inject TorvaroLogger logger;
    @Inject Context appContext;
    @Inject TorvaroHttpHelper httpHelper;

    public GetBotService() {
        super(TAG);
    }

    /**
     * The file lies in the temporary directory, which Android sets to the app's cache directory.
     */
    public static String getSayaBotJsonFilePath() {
        // Writer and readers use this same path, and the .part file lies beside it in the same
        // directory, so the final step is only a rename.
        return new File(System.getProperty("java.io.tmpdir"), "saya_bot.json").getPath();
    }

    @Override
    public void onCreate() {
        // The fields are filled right after base setup, so they are set before onHandleIntent runs
        // on the worker thread.
        super.onCreate();
        ((TorvaroApp) getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // the call runs on this worker thread
        apiManager.getAppSettingsApi().getBotJsonData().subscribe(new Action1<ArrayList<OnBoardingResponse>>() {
            @Override
            public void call(ArrayList<OnBoardingResponse> response) {
                // written aside and then renamed, so a reader never sees half a file
                File part = new File(getSayaBotJsonFilePath() + ".part");
                try {
                    // FileWriter truncates any .part file left over from an earlier run.
                    Writer writer = new FileWriter(part);
                    try {
                        new Gson().toJson(response, writer);
                    } finally {
                        // Closed even when toJson throws; an IOException from close itself also
                        // lands in the catch below.
                        writer.close();
                    }
                } catch (IOException | JsonIOException e) {
                    logger.log(TAG, "writing the bot file failed: " + e);
                    // Returning here skips the rename and the broadcast, so an earlier bot file
                    // stays as it was.
                    return;
                }
                part.renameTo(new File(getSayaBotJsonFilePath()));
                Intent responseIntent = new Intent("de.torvaro.app.RECEIVE_BOT_JSON_RESPONSE");
                // setPackage limits delivery to receivers in this app.
                responseIntent.setPackage(appContext.getPackageName());
                appContext.sendBroadcast(responseIntent);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                logger.log(TAG, "getBotJsonData failed: " + throwable);
                // Only HTTP errors that carry a response go to the shared handler, with status
                // code and error body; every other failure is only logged.
                if (throwable instanceof HttpException && ((HttpException) throwable).response() != null) {
                    httpHelper.defaultErrorHandling(((HttpException) throwable).code(), ((HttpException) throwable).response().errorBody());
                }
            }
        });
    }
}
