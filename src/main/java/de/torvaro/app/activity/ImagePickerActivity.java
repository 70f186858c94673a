/*
 * Lets the user take or pick a single image and hands a file Uri back to the caller through
 * setResult. onCreate reads whether to use the camera and whether to crop to a circle. On first
 * creation it launches either the camera, writing into a freshly created file, or the document
 * picker. onActivityResult then branches: the circle crop option sends the image to the cropper
 * and returns its output; a GIF is returned untouched if its size fits the app limit; anything
 * else is rotated by its stored orientation, downscaled and saved as PNG or JPEG. fullUri,
 * finalUri and imageType survive recreation through the saved-state bundle.
 */
package de.torvaro.app.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.torvaro.app.R;
import de.torvaro.app.crop.BitmapHelper;
import de.torvaro.app.crop.Util;
import de.torvaro.app.tool.TorvaroConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class ImagePickerActivity extends AbstractBaseActivity {

    public static final  int RC_IMAGE_PICKER = 1111;
    public static final String ARG_SCREEN_STATE = "screenState";
    public static final String ARG_SHOW_CIRCLE_CROPPER = "showCircleCropper";
    /**
     * These are saved-state keys. IS_FINAL_URI has the same text as RETURN_FINAL_URI, but they
     * live in different bundles. ARG_IMAGE_TYPE serves both as a saved-state key and as the result
     * extra.
     */
    private static final String IS_FULL_URI = "fullUri";
    private static final String IS_FINAL_URI = "finalUri";
    public static final String ARG_IMAGE_TYPE = "imageType";
    public static final String RETURN_FINAL_URI = "finalUri";

    /**
     * Passed as both the target width and the target height when the picked image is decoded; it
     * matches the 600 by 600 size requested from the circle cropper.
     */
    private static final int DOWNSAMPLE_SIZE = 600;

    public enum State {CAMERA, GALLERY}
    public enum ImageType {PNG, JPEG, GIF, NONE }

    private State screenState;
    private boolean showCircleCropper;

    /**
     * Where the camera writes its photo; for gallery picks it is replaced by the Uri that the
     * picker returns.
     */
    public Uri fullUri;
    /**
     * Points to the rotated and compressed copy that compressImage writes.
     */
    public Uri finalUri;

    public static final int RC_CAMERA = 1337;
    public static final int RC_GALLERY = 1338;

    /**
     * The format reported back with the result; it stays NONE unless a GIF is detected or
     * compressImage picks PNG or JPEG.
     */
    ImageType imageType = ImageType.NONE;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read passed arguments:
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing screen state leaves screenState null, which falls through to the
                // gallery below; a missing circle flag reads as false.
                screenState = (State) extras.getSerializable(ARG_SCREEN_STATE);
                showCircleCropper = extras.getBoolean(ARG_SHOW_CIRCLE_CROPPER);
            }
        }

        // Only the first creation launches an intent. A recreated activity waits for the result of
        // the one already started, using the Uris restored in onRestoreInstanceState.
        if (savedInstanceState == null) {
            // we need to decide between camera or gallery:
            if (screenState == State.CAMERA) {
                startCameraIntent();
            } else {
                startGalleryIntent();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(IS_FULL_URI, fullUri);
        outState.putParcelable(IS_FINAL_URI, finalUri);
        outState.putSerializable(ARG_IMAGE_TYPE, imageType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fullUri = savedInstanceState.getParcelable(IS_FULL_URI);
        finalUri = savedInstanceState.getParcelable(IS_FINAL_URI);
        imageType = (ImageType) savedInstanceState.getSerializable(ARG_IMAGE_TYPE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK just finishes, which leaves the default cancelled result for
        // the caller.
        if (resultCode ==  RESULT_OK) {
            if (requestCode ==  RC_CAMERA || requestCode ==  RC_GALLERY) {
                // get the returned Uri:
                if (requestCode == RC_GALLERY) {
                    // for gallery pictures, we need to get the returned Uri, camera pictures already have their associated Uri
                    fullUri = data.getData();
                }
                // A null Uri, whether from a gallery result without data or from an unset fullUri,
                // ends here with no result set.
                if (fullUri == null) {
                    // error
                    finish();
                    return;
                }

                // The circle cropper check comes before the extension check, so a GIF is still
                // cropped when the circle cropper was requested.
                String extention = getMimeType(getApplicationContext(), fullUri);
                // if requested, open the circle crop dialog:
                if (showCircleCropper) {
                    openCircleCropper(fullUri);
                }
                // gif case, if gif size is in limits send the fullUri, otherwise finish:
                else if ("gif".equals(extention)){
                    imageType = ImageType.GIF;
                    // An accepted GIF is returned as the original Uri without being re-encoded, so
                    // its animation is kept.
                    if (checkFileSizeIsValid()) {
                        finishAndSendResult(fullUri);
                    } else {
                        // The message shows the size limit from the app settings, formatted into
                        // the file_size_too_big text.
                        uiManager.showToastLongError(String.format(res.getString(R.string.file_size_too_big), String.valueOf(prefsManager.getAppSettings().getMaxsizeforanimatedgif())));
                        finish();
                    }
                }
                else { // default case
                    // The request code tells processPickedImage where to read the orientation
                    // from.
                    processPickedImage(fullUri, requestCode == RC_GALLERY);
                }
            } else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
                // we have to get the cropped image from the CropImage.ActivityResult object and return the result Uri to the calling activity:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // Crop results return the cropper's output Uri; this branch leaves imageType as it
                // was.
                Uri uri = result.getUri();
                finishAndSendResult(uri);
            }
        } else{
            // something went wrong: cancel and finish this activity:
            finish();

        }
    }


    public void startCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, or no file could be created to write into, the activity
        // finishes as cancelled; otherwise the camera saves its full-size photo to fullUri.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            if (generateFullUri()) {
                // Continue only if the File was successfully created and fullUri was set
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fullUri);
                startActivityForResult(takePictureIntent, RC_CAMERA);
            } else {
                finishWithError();
            }
        } else {
            finishWithError();
        }
    }

    public void startGalleryIntent() {
        if (generateFullUri()) {
            // Create the Intent for Image Gallery.
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }
            else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            }
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Start new activity with the Intent startActivityForResult();
            startActivityForResult(intent, RC_GALLERY);
        } else {
            finishWithError();
        }
    }

    public boolean generateFullUri() {
        // Succeeds whenever no IOException is thrown; createNewFile returning false for a file
        // that already exists still counts as success and sets fullUri.
        File fullSizeFile = BitmapHelper.createImageFileExternal("tempPhotoFromCameraOrGalleryFullSize", this);
        try {
            fullSizeFile.createNewFile();
            fullUri = Uri.fromFile(fullSizeFile);
        } catch (IOException e) {
            fullSizeFile = null;
            e.printStackTrace();
        }
        return fullSizeFile == null ? false : true;
    }

    public static String getMimeType(Context context, Uri uri) {
        // For content Uris the resolver's MIME type is mapped to an extension, so image/gif gives
        // gif. For other Uris the extension is taken from the path, so /pics/my photo.gif gives
        // gif.
        String extension;

        //Check uri format to avoid null
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //If scheme is a content
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            //If scheme is a file
            //This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return extension;
    }

    /**
     * Reads the file size through a descriptor in kilobytes and compares it with the app settings
     * limit, treated as the same unit.
     */
    private boolean checkFileSizeIsValid() {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = getContentResolver().openFileDescriptor(fullUri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        int actuallsize = 0;
        if (parcelFileDescriptor != null) {
            // The byte count is cast to int and then divided by 1024, so 3,145,728 bytes gives
            // 3072, and files under 1024 bytes give 0.
            int size = (int) parcelFileDescriptor.getStatSize() / 1024;
            actuallsize = (int) size;
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int maxsize = prefsManager.getAppSettings().getMaxsizeforanimatedgif();

        // A size of 0, from a file that could not be opened or one under 1 KB, is rejected.
        // Otherwise, with a limit of 2048, a size of 3072 fails and 2000 passes.
        return actuallsize != 0 && maxsize >= actuallsize ? true : false;
    }

    public void processPickedImage(Uri sourceUri, boolean isGalleryPickingState){
        // Gallery items carry their rotation in the MediaStore orientation column and camera files
        // carry it in their EXIF tag; both yield degrees. The bitmap is decoded with the same
        // scaled helper for either source.
        int orientation = isGalleryPickingState ? getOrientationFromGalleryUri(sourceUri) : getOrientationFromCameraUri(sourceUri);
        Bitmap bitmap = getBitmapScaledFromCameraUri(sourceUri);
        compressImage(bitmap, orientation);
    }

    public int getOrientationFromGalleryUri(Uri sourceUri) {
        int orientation = 0;
        Cursor cursor = null;
        try {
            // A query that throws leaves the cursor null and the orientation at 0.
            cursor = getContentResolver().query(sourceUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        } catch(RuntimeException e) {
            // it seems we do not have an orientation property for this image
        }
        if (cursor != null) {
            // Any row count other than exactly one yields -1; a single row yields the stored
            // column value.
            if (cursor.getCount() != 1) {
                // error
                orientation = -1;
                cursor.close();
            } else {
                cursor.moveToFirst();
                orientation = cursor.getInt(0);
                cursor.close();
            }
        }
        return orientation;
    }

    public int getOrientationFromCameraUri(Uri sourceUri) {
        int orientation = 0;
        if (sourceUri != null) {
            ExifInterface exif;
            try {
                // ExifInterface reads the file path, so this works for file Uris such as the one
                // from generateFullUri; a read failure keeps the orientation at 0.
                exif = new ExifInterface(sourceUri.getPath());
                int orient = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // map the exif orientation tag to a rotation in degrees
                switch (orient) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                    // Normal, undefined and mirrored tags all map to 0, meaning no rotation.
                    default:
                        break;
                }
            } catch (IOException e) {
            }
        }
        return orientation;
    }

    public Bitmap getBitmapScaledFromCameraUri(Uri sourceUri) {
        return BitmapHelper.decodeSampledBitmapFromUri(sourceUri, DOWNSAMPLE_SIZE, DOWNSAMPLE_SIZE, this);
    }

    public void compressImage(Bitmap bitmap, int orientation) {
        if (bitmap != null) {
            // Each call creates a new output file and points finalUri at it before anything is
            // written.
            File photoFile = BitmapHelper.createImageFileExternal("croppedFile", this);
            finalUri = Uri.fromFile(photoFile);
            Matrix matrix = BitmapHelper.getRotationMatrix(orientation);
            // Rotating by the matrix with filtering gives the upright bitmap that is then checked
            // for alpha and saved.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            boolean hasAlphaPixel = TorvaroConverter.hasAlphaPixel(bitmap);

            // save cropped bitmap:
            boolean saved = false;
            if (finalUri != null) {
                OutputStream bitmapStream = null;
                try {
                    bitmapStream = getContentResolver().openOutputStream(finalUri);

                    if (bitmapStream != null) {
                        saved = true;
                        // Any transparent pixel forces lossless PNG so the transparency is kept;
                        // fully opaque images go to JPEG at quality 50.
                        if (hasAlphaPixel) {
                            // PNG - lossless
                            imageType = ImageType.PNG;
                            bitmap.compress(TorvaroConverter.UPLOAD_COMPRESS_FORMAT_PNG, 100, bitmapStream);
                        } else {
                            // JPEG - lossy
                            imageType = ImageType.JPEG;
                            bitmap.compress(TorvaroConverter.UPLOAD_COMPRESS_FORMAT_JPG, 50, bitmapStream);
                        }
                    }
                } catch (IOException e) {
                    Log.e("ImagePicker", "Cannot open file: " + finalUri, e);
                } finally {
                    Util.closeSilently(bitmapStream);
                }
            }
            // A result is sent only when the output stream opened; a null stream or an IOException
            // finishes as cancelled.
            if (saved) {
                finishAndSendResult(finalUri);
            } else {
                finishWithError();
            }
        } else {
            finishWithError();
        }
    }

    private void openCircleCropper(Uri sourceUri) {
        // The crop screen asks for a fixed 1:1 oval of 600 by 600 with auto zoom off, and its
        // result comes back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(sourceUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setRequestedSize(600,600)
                .setFixAspectRatio(true)
                .setAspectRatio(1,1)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                .setAutoZoomEnabled(false)
                .start(this);
    }

    /**
     * The caller reads the Uri under RETURN_FINAL_URI and the format under ARG_IMAGE_TYPE from the
     * returned intent.
     */
    public void finishAndSendResult(Uri uri) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(RETURN_FINAL_URI, uri);
        returnIntent.putExtra(ARG_IMAGE_TYPE, imageType);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Sets the cancelled result explicitly, with no data intent.
     */
    private void finishWithError() {
        setResult(RESULT_CANCELED);
        finish();
    }

}
