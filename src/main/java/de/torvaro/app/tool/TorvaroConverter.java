/*
 * Static helpers for four jobs: converting between UTC server timestamp strings, Date objects and
 * local display text; turning attachment filenames into dated URL paths; Base64-encoding bitmaps
 * and content streams; and small string and number utilities. Server strings always use the fixed
 * UTC, US-locale pattern from getSimpleDateFormatWithTimezoneUtcAndLocaleUs. Display text uses the
 * device's default locale and time zone. The attachment path builder clears and reuses one static
 * StringBuffer on each call.
 */
package de.torvaro.app.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TorvaroConverter {

    /**
     * JPEG quality used for images without alpha. PNG is always written at 100, a value the
     * lossless format ignores.
     */
    public static final int UPLOAD_COMPRESS_QUALITY = 50;
    public static final Bitmap.CompressFormat UPLOAD_COMPRESS_FORMAT_JPG = Bitmap.CompressFormat.JPEG;
    public static final Bitmap.CompressFormat UPLOAD_COMPRESS_FORMAT_PNG = Bitmap.CompressFormat.PNG;

    /**
     * Shared by convertFilenameToAttachmentURLSuffix and cleared with setLength(0) before each
     * use.
     */
    private static final StringBuffer stringBuffer = new StringBuffer();


    /**
     * Returns null when parsing fails for any reason. A null input throws inside parse, which the
     * catch also turns into null.
     */
    public static Date convertUTCTimeStringToDateObject(String utcTimeString) {
        Date date;
        final SimpleDateFormat simpleDateFormat = getSimpleDateFormatWithTimezoneUtcAndLocaleUs();
        try {
            date = simpleDateFormat.parse(utcTimeString);
        } catch (Exception e) {
            System.out.println("Exception " + e);
            date = null;
        }
        return date;
    }

    /**
     * @param dateformatDate e.g. DateFormat.SHORT
     * @param dateformatTime e.g. DateFormat.SHORT
     */
    public static String convertDateObjectToPrintableTimeString(Date d, int dateformatDate, int dateformatTime) {
        // Get the native date and time representation
        DateFormat f = DateFormat.getDateTimeInstance(dateformatDate, dateformatTime, Locale.getDefault());
        // The default Calendar carries the device's default time zone, so the text shows local
        // time.
        Calendar cal = Calendar.getInstance();
        // 1. get a reference to the current timezone object
        TimeZone tz = cal.getTimeZone();
        // 2. set the timezone on the formatter
        f.setTimeZone(tz);
        return f.format(d);
    }

    public static String convertDateObjectToPrintableDateOnlyString(Date d, int dateformatDate) {
        // Get the native date representation
        DateFormat f = DateFormat.getDateInstance(dateformatDate, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // 1. get a reference to the current timezone object
        TimeZone tz = cal.getTimeZone();
        // 2. set the timezone on the formatter
        f.setTimeZone(tz);
        return f.format(d);
    }

    /**
     * Inverse of convertUTCTimeStringToDateObject, producing the same UTC pattern.
     */
    public static String convertDateObjectToServerUTCTimeString(Date d) {
        final SimpleDateFormat sdf = getSimpleDateFormatWithTimezoneUtcAndLocaleUs();
        return sdf.format(d);
    }

    /**
     * Returns null when the server string cannot be parsed; otherwise it formats the result in
     * local date and time styles.
     */
    public static String convertUTCTimeStringToPrintableDate(String utcTimeString, int dateformatDate, int dateformatTime) {
        Date d = convertUTCTimeStringToDateObject(utcTimeString);
        if (d == null) {
            return null;
        }
        return convertDateObjectToPrintableTimeString(d, dateformatDate, dateformatTime);
    }

    /**
     * Returns a new formatter on each call, so callers never share one instance. The 'Z' is a
     * quoted literal, so the zone comes from setTimeZone and not from the text.
     */
    public static SimpleDateFormat getSimpleDateFormatWithTimezoneUtcAndLocaleUs() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat;
    }

    /**
     * Reads the timestamp fields from fixed positions: year 0-3, month 5-6, day 8-9, hour 11-12,
     * minute 14-15, second 17-18. A name shorter than 19 characters throws
     * StringIndexOutOfBoundsException. The result is "/yyyy/mm/dd/hh/min/sec/" followed by the
     * name. When thumb is set and the name has a dot that is neither first nor last, "x.jpg"
     * becomes "x.thb.jpg", or "x.thb.43.jpg" when landscape.
     */
    public static String convertFilenameToAttachmentURLSuffix(String filename, boolean thumb, boolean landscape) {
        String yyyy = filename.substring(0,4);
        String mm = filename.substring(5,7);
        String dd = filename.substring(8,10);
        String hh = filename.substring(11,13);
        String min = filename.substring(14,16);
        String sec = filename.substring(17,19);
        if (thumb) {
            int dotIndex = filename.lastIndexOf('.');
            if (dotIndex>0 && dotIndex<filename.length()-1) {
                String fileprefix = filename.substring(0, dotIndex);
                String thumbSuffix = landscape ? ".thb.43" : ".thb";
                String fileext = filename.substring(dotIndex);
                stringBuffer.setLength(0);
                stringBuffer.append(fileprefix).append(thumbSuffix).append(fileext);
                filename = stringBuffer.toString();
            }
        }
        stringBuffer.setLength(0);
        stringBuffer.append("/").append(yyyy).append("/").append(mm).append("/").append(dd).append("/").append(hh).append("/").append(min).append("/").append(sec).append("/").append(filename);
        return stringBuffer.toString();
    }

    /**
     * Uses PNG for bitmaps with alpha, so transparency survives, and JPEG at quality 50 otherwise.
     * Base64.DEFAULT inserts line breaks into long output.
     */
    public static String convertBitmapToBase64String(Bitmap bmp, boolean hasAlpha) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if(hasAlpha) {
            bmp.compress(UPLOAD_COMPRESS_FORMAT_PNG, 100, byteArrayOutputStream);
        } else {
            bmp.compress(UPLOAD_COMPRESS_FORMAT_JPG, UPLOAD_COMPRESS_QUALITY, byteArrayOutputStream);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Copies the whole stream in 1 KB chunks and encodes it. It returns null when the stream
     * cannot be opened or a read fails; the stream is closed in either case once opened.
     */
    public static String convertGifToBase64String(Uri gifPath, Activity context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(gifPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOS.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Calls getPixel on each pixel, up to width*height calls, and returns true at the first alpha
     * below 255. A null bitmap gives false.
     */
    public static boolean hasAlphaPixel(Bitmap bitmap) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            for (int y = 0;y<h;y++) {
                for(int x = 0;x<w;x++) {
                    int color = bitmap.getPixel(x, y);
                    if(Color.alpha(color)<255)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * BitmapFactory returns null when the decoded bytes are not a supported image.
     */
    public static Bitmap convertBase64StringToBitmap(String encodedImage) {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * Works on a copy, so the input array is unchanged. A position outside 0..length-1 throws
     * IndexOutOfBoundsException.
     */
    public static String[] removeFromStringArray(String[] array, int position) {
        //1. pass this string array to List
        List<String> list = new ArrayList<String>(Arrays.asList(array));
        //2. remove element from list
        list.remove(position);
        //3. list return to array
        String[] arrayNEW = list.toArray(new String[list.size()]);
        return arrayNEW;
    }

    /**
     * Appends the current milliseconds as a query parameter so each call yields a different URL,
     * for example "u" becomes "u?alwaysfresh=1234". It always adds "?", even if the URL already
     * has a query string.
     */
    public static String getAlwaysFreshUrl(String url) {
        long unixTime = System.currentTimeMillis();
        return String.format(Locale.getDefault(), "%s?alwaysfresh=%d", url, unixTime);
    }

    /**
     * Returns the number of unicode code points in the string,
     * or 0 for a null or empty string.
     */
    public static int getUnicodeLength(String string) {
        int length = 0;
        if (string != null) {
            int stringLength = string.length();
            if (stringLength > 0) {
                length = string.codePointCount(0, stringLength);
            }
        }
        return length;
    }

    /**
     * Year in the device's default calendar and time zone.
     */
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Drops a zero fraction and otherwise rounds to two places: 3.0 gives "3", 2.456 gives "2.46"
     * and 1.5 gives "1.5".
     */
    public static String fixForZeroAfterDecimal(float number) {
        return (number - (int) number != 0) ? String.valueOf(round(number, 2)) : String.valueOf((int) number);
    }

    /**
     * Rounds half up after widening to double, so 0.125 becomes 0.13; the result is narrowed back
     * to float.
     */
    public static float round(float d, int decimalPlace) {
        return BigDecimal.valueOf(d).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
