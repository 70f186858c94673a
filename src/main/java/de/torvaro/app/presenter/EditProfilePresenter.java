/*
 * Saves the user's profile, uploading a new avatar first when a bitmap is given. Without a bitmap,
 * one PUT is sent. With one, an RxJava chain requests an upload slot, posts the image content to
 * it, and only then sends the PUT with the filename the server returned. Both paths end in the
 * shared postProfileCallback, which reports the saved Profile or a plain failure to
 * EditProfileActivity.
 */
package de.torvaro.app.presenter;

import android.graphics.Bitmap;

import de.torvaro.app.activity.profile.EditProfileActivity;
import de.torvaro.app.model.AttachmentResponse;
import de.torvaro.app.model.AttachmentUploadStep1;
import de.torvaro.app.model.AttachmentUploadStep2;
import de.torvaro.app.model.Profile;
import de.torvaro.app.model.ProfileColor;
import de.torvaro.app.model.ProfilePut;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.TorvaroConverter;

import rx.Observable;
import rx.functions.Func1;

public class EditProfilePresenter extends AbstractBasePresenter<EditProfileActivity>{

    public void putProfile(String name, Integer yearofbirth, String gender, String description,
                           ProfileColor profileColor, String avatarFilename, Bitmap profileBitmap) {
        // The builder is shared with the chain below and changed there, so the avatarFilename
        // argument is only sent when no bitmap is uploaded.
        final ProfilePut.Builder profileBuilder = new ProfilePut.Builder().name(name)
                .yearofbirth(yearofbirth)
                .gender(gender)
                .description(description)
                .color(profileColor)
                .avatar_filename(avatarFilename);

        if (profileBitmap == null) {
            startRequest(apiManager.getUserApi().putProfile(profileBuilder.build()), postProfileCallback);
        } else {
            // Transparency decides the format: a bitmap with any alpha pixel is encoded and named
            // as png, otherwise as jpg. The base64 string is built here, before any request
            // starts.
            final boolean hasAlpha = TorvaroConverter.hasAlphaPixel(profileBitmap);
            final String bmp_base64 = TorvaroConverter.convertBitmapToBase64String(profileBitmap, hasAlpha);
            final String fileExtension = hasAlpha ? "png" : "jpg";
            final String ccat = null;
            final AttachmentUploadStep1 request = new AttachmentUploadStep1.Builder().file_ext(fileExtension)
                                                  .attachto(AbstractAttachmentUploadPresenter.AttachTo.profile)
                                                  .ccat(ccat)
                                                  .build();

            // Three requests run in sequence. Step 1 returns the server filename. Step 2 posts the
            // base64 content with the validation URL to the upload base URL plus "/" plus that
            // filename, and its empty reply is mapped back to the filename. If any step fails, the
            // later ones are skipped and the error reaches onError.
            final Observable<Profile> requestObservable = apiManager.getUserApi().attachmentUploadStep1(request)
                    .flatMap(new Func1<AttachmentResponse, Observable<String>>() {
                        @Override
                        public Observable<String> call(AttachmentResponse attachmentResponse) {
                            final String filename = attachmentResponse.getFilename();
                            final String validationUrl = urlInjector.getValidationUrl();
                            final String postUrl = prefsManager.getAppSettings().getBaseUrlAttachmentUpload() +
                                    "/" +
                                    filename;

                            final AttachmentUploadStep2 request = new AttachmentUploadStep2.Builder()
                                    .validationurl(validationUrl)
                                    .filecontentb64(bmp_base64)
                                    .build();

                            final Observable<Void> step2Observable = apiManager.getHoomApi().attachmentUploadStep2(postUrl, request);
                            return step2Observable.flatMap(new Func1<Void, Observable<String>>() {
                                @Override
                                public Observable<String> call(Void aVoid) {
                                    return Observable.just(filename);
                                }
                            });
                        }
                    })
                    .flatMap(new Func1<String, Observable<Profile>>() {
                        @Override
                        public Observable<Profile> call(String filename) {
                            // Replaces the avatar filename passed into putProfile with the one
                            // just uploaded, just before the final PUT.
                            profileBuilder.avatar_filename(filename);

                            return apiManager.getUserApi().putProfile(profileBuilder.build());
                        }
                    });

            startRequest(requestObservable, postProfileCallback);
        }
    }

    /**
     * This instance field is shared by both branches of putProfile. It passes on the saved
     * Profile, or reports a failure without the error code.
     */
    final TorvaroCallback<EditProfileActivity,Profile> postProfileCallback = new TorvaroCallback<EditProfileActivity,
            Profile>(){

        @Override
        public void onSuccess(EditProfileActivity editProfileActivity, Profile response) {
            editProfileActivity.onSaveProfileSuccess(response);
        }

        @Override
        public void onError(EditProfileActivity editProfileActivity, int errorCode) {
            editProfileActivity.onSaveProfileFailed();
        }
    };
}
