/*
 * Sends group requests for GroupDetailsViewActivity: fetching a Hoom by id, creating or updating a
 * group, and reading, replacing or removing its members by the Hoom's id. Each public method
 * builds one Rx Observable from apiManager's APIs and passes it, with a callback, to startRequest
 * from the base class. The callback's methods receive the view and call back into it. Creating and
 * updating share postGroupCallback. When a bitmap is given, both run the same three-call chain:
 * get a server filename, upload the image as base64 under that name, then save the group with that
 * filename as its avatar.
 */
package de.torvaro.app.presenter;

import android.graphics.Bitmap;

import de.torvaro.app.activity.details.GroupDetailsViewActivity;
import de.torvaro.app.model.AttachmentResponse;
import de.torvaro.app.model.AttachmentUploadStep1;
import de.torvaro.app.model.AttachmentUploadStep2;
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.GetGroupMembersResponse;
import de.torvaro.app.model.Group;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.PutGroupMembersRequest;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.TorvaroConverter;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * Presenter for the group details screen. Every request reports back to GroupDetailsViewActivity
 * through a TorvaroCallback.
 */
public class GroupDetailsViewPresenter extends AbstractBasePresenter<GroupDetailsViewActivity> {

    /**
     * Shared by postGroup and putGroup, so an update reports through onPostGroupSuccess and
     * onPostGroupError exactly like a create. The error code is not passed on to the view.
     */
    final TorvaroCallback<GroupDetailsViewActivity, Group> postGroupCallback = new TorvaroCallback<GroupDetailsViewActivity, Group>() {

        @Override
        public void onSuccess(GroupDetailsViewActivity groupDetailsViewActivity, Group result) {
            groupDetailsViewActivity.onPostGroupSuccess(result);
        }

        @Override
        public void onError(GroupDetailsViewActivity groupDetailsViewActivity, int errorCode) {
            groupDetailsViewActivity.onPostGroupError();
        }
    };

    public GroupDetailsViewPresenter() {
    }

    /**
     * Fetches the Hoom itself, not a Group. getChaHoomFromHoomId makes the same getHoom call but
     * reports to a different view method.
     */
    public void getGroupFromHoomId(String hoomId) {
        startRequest(apiManager.getHoomApi().getHoom(hoomId), new TorvaroCallback<GroupDetailsViewActivity, Hoom>() {
            @Override
            public void onSuccess(GroupDetailsViewActivity view, Hoom result) {
                view.onOpenGroupFromHoomIdSuccess(result);
            }

            @Override
            public void onError(GroupDetailsViewActivity view, int errorCode) {
                view.onOpenGroupFromHoomIdError();
            }
        });
    }

    /**
     * Without an image, the group is posted at once with the caller's avatar_filename. With one,
     * the group is posted only after both upload steps succeed, and the filename returned by step
     * 1 replaces avatar_filename. A failure in any of the three calls goes to onPostGroupError.
     */
    public void postGroup(String title, String avatar_filename, final Bitmap groupImage) {
        final Group.Builder groupBuilder = new Group.Builder().title(title).avatar_filename(avatar_filename);
        if (groupImage == null) {
            startRequest(apiManager.getGroupApi().postGroup(groupBuilder.build()), postGroupCallback);
        } else {
            // The alpha flag is handed to the converter and also picks the extension announced in
            // step 1: png when hasAlphaPixel returns true, jpg otherwise.
            final boolean hasAlpha = TorvaroConverter.hasAlphaPixel(groupImage);
            final String bmp_base64 = TorvaroConverter.convertBitmapToBase64String(groupImage, hasAlpha);
            final String s = hasAlpha ? "png" : "jpg";
            String ccat = null;

            // Step 1 asks the server for a filename for a file of this extension, attached as
            // groupchatinfo.
            final AttachmentUploadStep1 request = new AttachmentUploadStep1.Builder().file_ext(s).attachto(AbstractAttachmentUploadPresenter.AttachTo.groupchatinfo).ccat(ccat).build();

            Observable<Group> requestObservable = apiManager.getUserApi().attachmentUploadStep1(request)
                    .flatMap(new Func1<AttachmentResponse, Observable<String>>() {
                        @Override
                        public Observable<String> call(AttachmentResponse attachmentResponse) {
                            final String filename = attachmentResponse.getFilename();
                            String validationUrl = urlInjector.getValidationUrl();
                            // The upload URL is the attachment upload base setting plus the
                            // server's filename; for example, base B and filename F give B/F. The
                            // validation URL travels in the body next to the base64 content.
                            String postUrl = prefsManager.getAppSettings().getBaseUrlAttachmentUpload() + "/" + filename;
                            AttachmentUploadStep2 request = new AttachmentUploadStep2.Builder().validationurl(validationUrl).filecontentb64(bmp_base64).build();
                            Observable<Void> step2Observable = apiManager.getHoomApi().attachmentUploadStep2(postUrl, request);

                            // Step 2 replies with a Void item, which is replaced here by the step
                            // 1 filename held in the captured final local. This way the last stage
                            // knows which name to save.
                            return step2Observable.flatMap(new Func1<Void, Observable<String>>() {
                                @Override
                                public Observable<String> call(Void aVoid) {
                                    return Observable.just(filename);
                                }
                            });
                        }
                    })
                    .flatMap(new Func1<String, Observable<Group>>() {
                        @Override
                        public Observable<Group> call(String filename) {
                            // Mutates the builder captured at the top of the method. It overrides
                            // the avatar_filename the caller passed, so the saved group points at
                            // the uploaded file.
                            groupBuilder.avatar_filename(filename);
                            return apiManager.getGroupApi().postGroup(groupBuilder.build());
                        }
                    });
            startRequest(requestObservable, postGroupCallback);
        }
    }

    /**
     * Sends the full member list as contact ids, in the order of selectedContacts. On success the
     * view gets the original hoom and contacts back; the server's response body is not read.
     */
    public void saveGroupMembers(final Hoom hoom, final ArrayList<Contact> selectedContacts) {


        String hoomid = hoom.getHoomId();
        // get ArrayList<String> out of ArrayList<Contact>
        ArrayList<String> contactids = new ArrayList<>();
        // Each Contact becomes its id. Duplicates are kept, and an empty selection yields an empty
        // contactids list.
        for (Contact contact : selectedContacts
                ) {
            contactids.add(contact.getContactid());
        }

        // create PutGroupMembersRequest
        PutGroupMembersRequest.Builder builder = new PutGroupMembersRequest.Builder();
        builder.contactids(contactids);

        // actual call
        startRequest(apiManager.getGroupApi().putGroupMembers(builder.build(), hoomid), new TorvaroCallback<GroupDetailsViewActivity, PutGroupMembersRequest>() {

            @Override
            public void onSuccess(GroupDetailsViewActivity groupDetailsViewActivity, PutGroupMembersRequest result) {
                groupDetailsViewActivity.onPutGroupMembersSuccess(hoom, selectedContacts);
            }

            @Override
            public void onError(GroupDetailsViewActivity groupDetailsViewActivity, int errorCode) {
                groupDetailsViewActivity.onPutGroupMembersError(hoom);
            }
        });
    }

    /**
     * Reads the members by the hoom's id and passes the response to the view unchanged. The error
     * code is dropped.
     */
    public void getGroupMembers(final Hoom hoom) {


        String hoomid = hoom.getHoomId();

        // actual call
        startRequest(apiManager.getGroupApi().getGroupMembers(hoomid), new TorvaroCallback<GroupDetailsViewActivity, GetGroupMembersResponse>() {

            @Override
            public void onSuccess(GroupDetailsViewActivity groupDetailsViewActivity, GetGroupMembersResponse result) {
                groupDetailsViewActivity.onGetGroupMembersSuccess(result);
            }

            @Override
            public void onError(GroupDetailsViewActivity groupDetailsViewActivity, int errorCode) {
                groupDetailsViewActivity.onGetGroupMembersError();
            }
        });
    }

    /**
     * Reuses PutGroupMembersRequest as the body of the delete call. On success the view receives
     * the same contactids list that was sent, not a list confirmed by the server.
     */
    public void removeGroupMembers(final ArrayList<String> contactids, final Hoom hoom) {

        // create PutGroupMembersRequest
        PutGroupMembersRequest.Builder builder = new PutGroupMembersRequest.Builder();
        builder.contactids(contactids);
        String hoomid = hoom.getHoomId();

        // actual call
        startRequest(apiManager.getGroupApi().deleteGroupMembers(builder.build(), hoomid), new TorvaroCallback<GroupDetailsViewActivity, PutGroupMembersRequest>() {

            @Override
            public void onSuccess(GroupDetailsViewActivity groupDetailsViewActivity, PutGroupMembersRequest result) {
                groupDetailsViewActivity.onRemoveGroupMembersSuccess(hoom, contactids);
            }

            @Override
            public void onError(GroupDetailsViewActivity groupDetailsViewActivity, int errorCode) {
                groupDetailsViewActivity.onRemoveGroupMembersError(hoom);
            }
        });
    }

    /**
     * Same flow as postGroup, but it saves through putGroup against the hoom's id, which both
     * branches capture. Results still arrive through postGroupCallback.
     */
    public void putGroup(String title, String avatar_filename, final Bitmap avatarBitmap, final Hoom hoom) {
        final String hoomid = hoom.getHoomId();
        final Group.Builder groupBuilder = new Group.Builder().title(title).avatar_filename(avatar_filename);
        if (avatarBitmap == null) {
            startRequest(apiManager.getGroupApi().putGroup(groupBuilder.build(), hoomid), postGroupCallback);
        } else {
            final boolean hasAlpha = TorvaroConverter.hasAlphaPixel(avatarBitmap);
            final String bmp_base64 = TorvaroConverter.convertBitmapToBase64String(avatarBitmap, hasAlpha);
            final String s = hasAlpha ? "png" : "jpg";

            final AttachmentUploadStep1 request = new AttachmentUploadStep1.Builder().file_ext(s).attachto(AbstractAttachmentUploadPresenter.AttachTo.groupchatinfo).build();

            Observable<Group> requestObservable = apiManager.getUserApi().attachmentUploadStep1(request)
                    .flatMap(new Func1<AttachmentResponse, Observable<String>>() {
                        @Override
                        public Observable<String> call(AttachmentResponse attachmentResponse) {
                            final String filename = attachmentResponse.getFilename();
                            String validationUrl = urlInjector.getValidationUrl();
                            String postUrl = prefsManager.getAppSettings().getBaseUrlAttachmentUpload() + "/" + filename;
                            AttachmentUploadStep2 request = new AttachmentUploadStep2.Builder().validationurl(validationUrl).filecontentb64(bmp_base64).build();
                            Observable<Void> step2Observable = apiManager.getHoomApi().attachmentUploadStep2(postUrl, request);

                            return step2Observable.flatMap(new Func1<Void, Observable<String>>() {
                                @Override
                                public Observable<String> call(Void aVoid) {
                                    return Observable.just(filename);
                                }
                            });
                        }
                    })
                    .flatMap(new Func1<String, Observable<Group>>() {
                        @Override
                        public Observable<Group> call(String filename) {
                            groupBuilder.avatar_filename(filename);
                            // The hoomid captured at the top addresses the existing group, and the
                            // step 1 filename becomes its avatar.
                            return apiManager.getGroupApi().putGroup(groupBuilder.build(), hoomid);
                        }
                    });
            startRequest(requestObservable, postGroupCallback);
        }
    }

    /**
     * Same getHoom request as getGroupFromHoomId, but success goes to
     * onOpenChatHoomFromHoomIdSuccess and a failure makes no view call.
     */
    public void getChaHoomFromHoomId(String hoomid) {
        startRequest(apiManager.getHoomApi().getHoom(hoomid), new TorvaroCallback<GroupDetailsViewActivity, Hoom>() {
            @Override
            public void onSuccess(GroupDetailsViewActivity groupDetailsViewActivity, Hoom result) {
                groupDetailsViewActivity.onOpenChatHoomFromHoomIdSuccess(result);
            }

            @Override
            public void onError(GroupDetailsViewActivity groupDetailsViewActivity, int errorCode) {
            }
        });
    }

}
