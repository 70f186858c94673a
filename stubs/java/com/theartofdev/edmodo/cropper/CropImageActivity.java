// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android-Image-Cropper, not served):
// no crop window; it crops the source image centred to the asked aspect ratio, shrinks it into the
// requested size, cuts an OVAL shape out of it, writes it to the cache dir and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(CropImage.EXTRA_SOURCE);
        boolean oval = in.getSerializableExtra(CropImage.EXTRA_SHAPE) == CropImageView.CropShape.OVAL;
        try {
            Bitmap src;
            try (InputStream is = getContentResolver().openInputStream(source)) {
                src = BitmapFactory.decodeStream(is);
            }
            if (src == null) {
                throw new IOException("not an image: " + source);
            }
            int w = src.getWidth(), h = src.getHeight();
            if (in.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
                int ax = in.getIntExtra(CropImage.EXTRA_ASPECT_X, 1), ay = in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
                if (w * ay > h * ax) {
                    w = h * ax / ay;
                } else {
                    h = w * ay / ax;
                }
            }
            int reqW = in.getIntExtra(CropImage.EXTRA_WIDTH, 0), reqH = in.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
            float scale = reqW > 0 && reqH > 0 ? Math.min(1f, Math.min((float) reqW / w, (float) reqH / h)) : 1f;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h, matrix, true);
            if (oval) {
                Bitmap shaped = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(shaped).drawOval(new RectF(0, 0, shaped.getWidth(), shaped.getHeight()), paint);
                cropped = shaped;
            }
            File file = File.createTempFile("cropped", oval ? ".png" : ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(oval ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (IOException e) {
            Log.e("CropImageActivity", "Cannot crop " + source, e);
            // Failure gives RESULT_CANCELED with no error attached, unlike the library, which
            // returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the exception in its result.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
