/*
 * Drives attachment uploads, audio recording and GIF saving for fragment views, running each job
 * through the base presenter's startRequest so work happens on an IO thread and results come back
 * on the main thread. An upload takes two calls: performStep1 registers the attachment with the
 * chat or hoom API, chosen by the concrete presenter subclass. The fragment's step-1 callback then
 * gets the server response plus the original arguments. performStep2 posts the base64 file content
 * to the upload URL and hands the attachment id back to the fragment. Every callback casts the
 * view to a specific fragment type, so the attached view must be of that type.
 */
package de.torvaro.app.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import de.torvaro.app.crop.BitmapHelper;
import de.torvaro.app.fragments.AbstractAttachmentUploadFragment;
import de.torvaro.app.fragments.AbstractMessageListFragment;
import de.torvaro.app.model.AttachmentResponse;
import de.torvaro.app.model.AttachmentUploadStep1;
import de.torvaro.app.model.AttachmentUploadStep2;
import de.torvaro.app.tool.TorvaroCallback;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AbstractAttachmentUploadPresenter<View> extends AbstractBasePresenter<View> {

    /**
     * Each constant's toString returns its own lowercase name, and that string is what the step-1
     * request builder receives as the attach target.
     */
    public enum AttachTo {
        chat {
            @Override
            public String toString() {
                return "chat";
            }
        },
        groupchat {
            @Override
            public String toString() {
                return "groupchat";
            }
        },
        comment {
            @Override
            public String toString() {
                return "comment";
            }
        },
        hoom {
            @Override
            public String toString() {
                return "hoom";
            }
        },
        groupchatinfo {
            @Override
            public String toString() {
                return "groupchatinfo";
            }
        },
        profile {
            @Override
            public String toString() {
                return "profile";
            }
        }

    }

    /**
     * The lowercase toString value is sent as the request's ccat field.
     */
    public enum AttachmentCcat {
        STICKER {
            @Override
            public String toString() {
                return "sticker";
            }
        },
        GIPHY {
            @Override
            public String toString() {
                return "giphy";
            }
        },
        /**
         * Returning null here is how performStep1 knows to leave ccat out of the request.
         */
        NONE {
            @Override
            public String toString() {
                return null;
            }
        };


    }

    /**
     * attachmentCcat must be non-null because its toString is called unconditionally; attachTo may
     * be null and is then simply not set.
     */
    public void performStep1(final String hoomid, final String messagetext, final String base64String, final AbstractAttachmentUploadFragment.AttachmentType attachmentType, final AttachTo attachTo, final AttachmentCcat attachmentCcat) {

        String fileExt = getFileExtension(attachmentType);
        // For example, STICKER gives "sticker" and the request carries ccat=sticker, while NONE
        // gives null and the ccat field is skipped below.
        String cCat = attachmentCcat.toString();


        AttachmentUploadStep1.Builder requesting = new AttachmentUploadStep1.Builder();
        requesting = requesting.file_ext(fileExt);

        if (attachTo != null) {
            requesting = requesting.attachto(attachTo);
        }

        if (cCat != null) {
            requesting = requesting.ccat(cCat);
        }

        AttachmentUploadStep1 request = requesting.build();


        Observable<AttachmentResponse> requestObservable = null;

        // Only chat, comments and edit-hoom presenters have a step-1 endpoint; for any other
        // subclass the method returns without a request or a view callback. Only the hoom endpoint
        // takes hoomid as a path argument.
        if (this instanceof ChatTabPresenter || this instanceof CommentsTabPresenter) {
            requestObservable = apiManager.getChatApi().attachmentUploadStep1(request);
        } else if (this instanceof EditHoomPresenter) {
            requestObservable = apiManager.getHoomApi().attachmentUploadStep1(request, hoomid);
        } else {
            return;
        }

        // The callback passes the base64 content and type through unchanged so the fragment can
        // start step 2 without keeping its own copy.
        startRequest(requestObservable, new TorvaroCallback<View, AttachmentResponse>() {
            @Override
            public void onSuccess(View view, AttachmentResponse resposne) {

                ((AbstractAttachmentUploadFragment) view).onPostNewAttachment_Step1_Success(resposne, hoomid, messagetext, base64String, attachmentType, attachmentCcat);


            }

            @Override
            public void onError(View view, int errorCode) {
                ((AbstractAttachmentUploadFragment) view).onPostNewAttachment_Error(hoomid);
            }
        });
    }

    /**
     * The switch throws NullPointerException if attachmentType is null.
     */
    @NonNull
    private String getFileExtension(AbstractAttachmentUploadFragment.AttachmentType attachmentType) {
        String fileExt;
        switch (attachmentType) {
            case IMAGEJPG:
                fileExt = "jpg";
                break;
            case IMAGEPNG:
                fileExt = "png";
                break;
            case IMAGEGIF:
                fileExt = "gif";
                break;

            case AUDIO:
                fileExt = "aac";
                break;

            // Any other attachment type falls back to "jpg".
            default:
                fileExt = "jpg";
                break;
        }

        if (attachmentType == AbstractAttachmentUploadFragment.AttachmentType.AUDIO)
            fileExt = "aac";
        return fileExt;
    }

    /**
     * Unlike step 1, this always goes through the hoom API whatever the subclass is, and only
     * attachmentid, not the file content, goes back to the view on success.
     */
    public void performStep2(final String filename_on_server, final String hoomid, final String attachmentid, final String messagetext, final String base64String, final AbstractAttachmentUploadFragment.AttachmentType attachmentType, final AttachmentCcat attachmentCcat) {


        String validationUrl = urlInjector.getValidationUrl();
        // The server file name from step 1 is appended as a path segment, e.g. base "B" and
        // "x1.jpg" give "B/x1.jpg".
        String postUrl = prefsManager.getAppSettings().getBaseUrlAttachmentUpload() + "/" + filename_on_server;


        AttachmentUploadStep2 request = new AttachmentUploadStep2.Builder()
                .validationurl(validationUrl)
                .filecontentb64(base64String)
                .build();

        // The validation URL travels inside the request body alongside the base64 payload, not in
        // the post URL.
        Observable<Void> step2Observable = apiManager.getHoomApi().attachmentUploadStep2(postUrl, request);


        startRequest(step2Observable, new TorvaroCallback<View, Void>() {
            @Override
            public void onSuccess(View view, Void resposne) {
                ((AbstractAttachmentUploadFragment) view).onPostNewAttachment_Step2_Success(attachmentid, hoomid, messagetext, attachmentType, attachmentCcat);
            }

            @Override
            public void onError(View view, int errorCode) {
                ((AbstractAttachmentUploadFragment) view).onPostNewAttachment_Error(hoomid);
            }
        });
    }


    /**
     * audioHelper.startRecording runs on the IO thread; its integer result picks the fragment
     * callback below.
     */
    public void startRecording() {
        Observable<Integer> recordingObservable = Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int result = audioHelper.startRecording();
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });

        startRequest(recordingObservable, new TorvaroCallback<View, Integer>() {

            @Override
            public void onSuccess(View view, Integer result) {
                // Zero means success, a positive value means failure, and a negative value
                // switches to waiting for the old-recorder path to report that the file has been
                // written.
                if (result == 0) {
                    ((AbstractAttachmentUploadFragment) view).onNewRecoderAudioFileWriteUpComplete(true);
                } else if (result > 0) {
                    ((AbstractAttachmentUploadFragment) view).onNewRecoderAudioFileWriteUpComplete(false);
                } else {
                    // No view callback is made here; the fragment hears back only when the old
                    // recorder later emits true.
                    oldRecorderFileWriteUpCallback();
                }
            }

            @Override
            public void onError(View view, int errorCode) {
                ((AbstractAttachmentUploadFragment) view).onNewRecoderAudioFileWriteUpComplete(false);
            }
        });
    }

    /**
     * Subscribes directly rather than through startRequest, so the result goes to whatever view is
     * attached when the value arrives, not to one the base class delivers.
     */
    private void oldRecorderFileWriteUpCallback() {
        Observable<Boolean> oldRecorderObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The subscriber is handed to audioHelper, which can later emit into it; the
                // immediate false below is ignored by the consumer.
                audioHelper.setOldRecorderSubscriber(subscriber);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(false);
                }
            }
        });

        // Assigning httpCall overwrites any earlier request's subscription, so a later
        // cancelRequest() targets this one.
        httpCall = oldRecorderObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {

                    @Override
                    public void call(Boolean aBoolean) {
                        // Only a true value triggers the view callback; with no view attached the
                        // value is dropped and the subscription stays open.
                        if (aBoolean == true) {
                            View view = getView();
                            if (view != null) {
                                ((AbstractAttachmentUploadFragment) view).onOldRecorderAudioFileWriteUpComplete(true);
                                // Unsubscribes this subscription after the first true so
                                // audioHelper's later emissions go nowhere.
                                cancelRequest();
                            }
                        }
                    }
                });
    }

    /**
     * Mirrors startRecording, but the result comes from audioHelper.stopRecording.
     */
    public void stopRecording() {
        Observable<Integer> recordingObservable = Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int success = audioHelper.stopRecording();
                subscriber.onNext(success);
                subscriber.onCompleted();
            }
        });

        startRequest(recordingObservable, new TorvaroCallback<View, Integer>() {

            @Override
            public void onSuccess(View view, Integer result) {
                // A negative result matches neither branch, so the fragment gets no callback at
                // all in that case.
                if (result == 0) {
                    ((AbstractAttachmentUploadFragment) view).onStopRecordingSuccess(true);
                } else if (result > 0) {
                    ((AbstractAttachmentUploadFragment) view).onStopRecordingSuccess(false);
                }
            }

            @Override
            public void onError(View view, int errorCode) {
                ((AbstractAttachmentUploadFragment) view).onStopRecordingSuccess(false);
            }
        });
    }

    /**
     * The file is saved under the name "tempGif"; the view must be an AbstractMessageListFragment
     * rather than an upload fragment.
     */
    public void saveGif(final String url, final Context context) {
        Observable<Integer> savingObservable = Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int result = BitmapHelper.saveGifFromUrl(context, url, "tempGif");
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });

        startRequest(savingObservable, new TorvaroCallback<View, Integer>() {

            @Override
            public void onSuccess(View view, Integer result) {
                // Only a result of 0 notifies the view; other results and errors are dropped
                // silently.
                if (result == 0) {
                    ((AbstractMessageListFragment) view).onTempGifSaveSuccess();
                }
            }

            @Override
            public void onError(View view, int errorCode) {
            }
        });

    }

}
