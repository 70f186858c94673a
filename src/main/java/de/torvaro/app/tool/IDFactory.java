package de.torvaro.app.tool;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import de.torvaro.app.BuildConfig;

/**
 * Ids, hashes, version and timestamps the app sends to the server.
 */
@Singleton
public class IDFactory {

    private final Context appContext;

    @Inject
    public IDFactory(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * The login device id: a hash of the package name and ANDROID_ID, stable for this install on
     * this device.
     */
    public String getTorvaroDeviceId() {
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return getSHAHash(appContext.getPackageName() + ":" + androidId);
    }

    /**
     * @return the IMEI or similar, or null when unknown or not permitted
     */
    public String getTelephonyDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * SHA-256 of the UTF-8 text as 64 lower-case hex digits.
     */
    public String getSHAHash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUTCDateAsIsoString() {
        return TorvaroConverter.convertDateObjectToServerUTCTimeString(new Date());
    }

    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public String getVersionCode() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public String getNewInstanceId() {
        return UUID.randomUUID().toString();
    }
}
