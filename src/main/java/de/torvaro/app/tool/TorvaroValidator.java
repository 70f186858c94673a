package de.torvaro.app.tool;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

import javax.inject.Inject;
import javax.inject.Singleton;

import de.torvaro.app.R;
import de.torvaro.app.model.AppSettings;

/**
 * Checks user input against the limits in the app settings, and small text helpers.
 */
@Singleton
public class TorvaroValidator {

    private static final Random random = new Random();

    private final Context appContext;
    private final TorvaroPreferencesManager prefsManager;
    private final TorvaroGlobalUIManager uiManager;

    @Inject
    public TorvaroValidator(Context appContext, TorvaroPreferencesManager prefsManager, TorvaroGlobalUIManager uiManager) {
        this.appContext = appContext;
        this.prefsManager = prefsManager;
        this.uiManager = uiManager;
    }

    /**
     * Checks a value of the given type ("username", "group_title", "profile_name",
     * "profile_description", "hoomtext", "hoomtext_business", "radius"). Texts are counted in
     * code points; on failure an error toast like "too short (4 / 10)" is shown.
     */
    public boolean isValidWithToast(String value, String type) {
        AppSettings s = prefsManager.getAppSettings();
        int min;
        int max;
        switch (type) {
            case "radius":
                int radius;
                try {
                    radius = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    radius = -1;
                }
                if (radius < s.getMinLocationRadius() || radius > s.getMaxLocationRadius()) {
                    uiManager.showToastShortError(appContext.getString(R.string.validerr_radius)
                            + " (" + getFormattedRangeString(s.getMinLocationRadius(), true)
                            + " - " + getFormattedRangeString(s.getMaxLocationRadius(), true) + ")");
                    return false;
                }
                return true;
            case "group_title":
                min = s.getMingroupchattitlelength();
                max = s.getMaxgroupchattitlelength();
                break;
            case "profile_name":
                min = s.getMinProfileNameLength();
                max = s.getMaxProfileNameLength();
                break;
            case "profile_description":
                min = 0;
                max = s.getMaxProfileDescLength();
                break;
            case "hoomtext":
                min = s.getMinHoomTextLength();
                max = s.getMaxPersonalHoomTextLength();
                break;
            case "hoomtext_business":
                min = s.getMinHoomTextLength();
                max = s.getMaxBizHoomTextLength();
                break;
            default: // "username"
                min = 1;
                max = Integer.MAX_VALUE;
        }
        int length = TorvaroConverter.getUnicodeLength(value);
        if (length < min) {
            uiManager.showToastShortError(appContext.getString(R.string.validerr_too_short) + " (" + length + " / " + min + ")");
            return false;
        }
        if (length > max) {
            uiManager.showToastShortError(appContext.getString(R.string.validerr_too_long) + " (" + length + " / " + max + ")");
            return false;
        }
        return true;
    }

    /**
     * A radius label, e.g. 500 -> "500 m" and 1500 -> "1.5 km"; inKilometers gives "0.5 km" for
     * 500 as well.
     */
    public String getFormattedRangeString(int meters, boolean inKilometers) {
        if (!inKilometers && meters < 1000) {
            return meters + " m";
        }
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMaximumFractionDigits(1);
        return format.format(meters / 1000.0) + " km";
    }

    /**
     * Trims and folds every run of white space, line breaks included, into one space. null gives "".
     */
    public static String getCleanString(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    /**
     * Like getCleanString, but keeps line breaks, at most one empty line in a row.
     */
    public static String getCleanStringAllowingNewLines(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().replaceAll("[\\t\\x0B\\f\\r ]+", " ").replaceAll(" ?\\n ?", "\n").replaceAll("\\n{3,}", "\n\n");
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * "m:ss", e.g. 65000 -> "1:05".
     */
    public static String getMilliTimeDurationBreakdown(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return a random number from min to max, both included
     */
    public static int randInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
