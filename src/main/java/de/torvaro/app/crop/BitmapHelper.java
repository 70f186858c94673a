package de.torvaro.app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Files and bitmaps of picked, taken, cropped and downloaded images.
 */
public final class BitmapHelper {

    /** The GIF that saveGifFromUrl wrote last, until deleteTempGifFileUri. */
    private static File tempGifFile;

    private BitmapHelper() {
    }

    /**
     * The file for an image in the app's external files (the camera writes there through a
     * file Uri), or in its internal files when there is no external storage.
     */
    public static File createImageFileExternal(String baseName, Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, baseName + ".jpg");
    }

    /**
     * Decodes the image at uri, halving its size while both sides stay at least reqWidth and
     * reqHeight. Returns null when the image can't be read.
     */
    public static Bitmap decodeSampledBitmapFromUri(Uri uri, int reqWidth, int reqHeight, Context context) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            Util.closeSilently(in);

            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            Util.closeSilently(in);
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    public static Matrix getRotationMatrix(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return matrix;
    }

    public static void deleteFileFromUri(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            new File(uri.getPath()).delete();
        }
    }

    /**
     * Downloads the GIF at url into the cache dir. Returns 0 on success, 1 on failure.
     */
    public static int saveGifFromUrl(Context context, String url, String fileName) {
        File file = new File(context.getCacheDir(), fileName + ".gif");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new URL(url).openStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            tempGifFile = file;
            return 0;
        } catch (IOException e) {
            return 1;
        } finally {
            Util.closeSilently(in);
            Util.closeSilently(out);
        }
    }

    public static Uri getTempGifFileUri() {
        return tempGifFile != null && tempGifFile.exists() ? Uri.fromFile(tempGifFile) : null;
    }

    public static void deleteTempGifFileUri() {
        if (tempGifFile != null) {
            tempGifFile.delete();
            tempGifFile = null;
        }
    }
}
