/*
 * OkHttp interceptor that rewrites every outgoing request. Unless the request carries the "@:
 * KeepUrl" marker, it swaps the host for the injected base host. It replaces a literal {me} path
 * segment with the stored user id and adds Basic authorization when a session id exists. It also
 * always adds time-zone and app-version headers. The user id and session id are read from
 * preferences on every request, so a login or logout takes effect on the next call.
 */
package de.torvaro.app.api;

import android.content.Context;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.UrlInjector;

import java.io.IOException;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Singleton
public class TorvaroRequestInterceptor implements Interceptor {
    private final TorvaroPreferencesManager prefsManager;
    private final int appVersionForHeader;
    private final UrlInjector urlInjector;

    @Inject
    public TorvaroRequestInterceptor(Context appContext, TorvaroPreferencesManager prefsManager, UrlInjector urlInjector) {
        // The context must be the TorvaroApp instance, or this cast throws. The version is read
        // once, here.
        appVersionForHeader = ((TorvaroApp) appContext).getAppVersion();
        this.prefsManager = prefsManager;
        this.urlInjector = urlInjector;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String userid = prefsManager.getUserId();
        String sessid = prefsManager.getString(TorvaroPreferencesManager.StringPref.AUTH_SESSIONID);

        HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
        // Any value of "@" other than KeepUrl still leads to the host being swapped.
        if (!originalRequest.headers().values("@").contains("KeepUrl"))
            urlBuilder.host(urlInjector.getBaseUrl().host());

        Request.Builder builder = originalRequest.newBuilder();
        // The marker header is removed so it never reaches the server.
        builder.removeHeader("@");

        // have userid - insert it
        if (userid != null) {
            int pathSegmentIndex = -1;

            // Retrofit percent-encodes the braces of an unfilled {me}, so the segment is matched
            // as %7Bme%7D. Only its first occurrence is replaced.
            List<String> encodedSegments = originalRequest.url().encodedPathSegments();
            for (String segment : encodedSegments) {
                if (segment.equals("%7Bme%7D")) {
                    pathSegmentIndex = encodedSegments.indexOf(segment);
                    break;
                }
            }

            // The id is set as an already-encoded segment, so it is not escaped here. When the
            // user id is null, the %7Bme%7D segment is sent as it is.
            if (pathSegmentIndex > -1)
                urlBuilder.setEncodedPathSegment(pathSegmentIndex, userid);
        }
        // The URL is always rebuilt, even without a user id, so that the host swap applies.
        builder.url(urlBuilder.build());

        // have sessionid - add authentication header
        if (sessid != null) {
            // With a session but no user id, the credentials become ":" plus the session id. For
            // example, userid "u1" and sessid "s9" give "Basic dTE6czk=".
            if (userid == null) userid = "";
            String authHeader = Credentials.basic(userid, sessid);
            builder.header("Authorization", authHeader);
        }

        // getOffset includes daylight saving for the current instant. For example, 7200000 ms
        // gives 7200, and zones west of GMT give negative values.
        int gmtOffsetSeconds = (TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 1000;
        builder.header("x-torvaro-tzname", TimeZone.getDefault().getID());
        builder.header("x-torvaro-tzoffsetseconds", Integer.toString(gmtOffsetSeconds));

        builder.header("x-torvaro-versioncode", Integer.toString(appVersionForHeader));
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

}
