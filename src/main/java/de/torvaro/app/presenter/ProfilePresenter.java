/*
 * Sends profile-screen requests through the inherited startRequest and reports results to
 * ProfileActivity. It covers verification reasons, verifying and unverifying, user-info lookups,
 * one-to-one chats and contact changes. Seven lookup methods share a single user-info callback, so
 * their results arrive at the same activity methods whichever id was used. The chat, direct-chat
 * and add-contact failures also go to onGetUserInfoError, so the activity cannot tell them apart
 * from a failed lookup. It extends AbstractReportPresenter rather than the plain base presenter.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.model.AddToContactsRequest;
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.OneToOneRequest;
import de.torvaro.app.model.OneToOneResponse;
import de.torvaro.app.model.UnverifyProfileRequest;
import de.torvaro.app.model.UserInfo;
import de.torvaro.app.model.VerificationReasonsResponse;
import de.torvaro.app.model.VerifyProfileRequest;
import de.torvaro.app.model.VerifyProfileResponse;
import de.torvaro.app.tool.TorvaroCallback;

import java.util.ArrayList;

public class ProfilePresenter extends AbstractReportPresenter<ProfileActivity> {

    /**
     * Only success reaches the activity. The error callback is empty, so a failure sends nothing
     * back to the activity.
     */
    public void getVerificationReasonsList() {
        startRequest(apiManager.getProfileApi().getVerificationReasonsList(), new TorvaroCallback<ProfileActivity, ArrayList<VerificationReasonsResponse>>() {
            @Override
            public void onSuccess(ProfileActivity profileActivity, ArrayList<VerificationReasonsResponse> result) {
                profileActivity.onGetVerificationReasonsListSuccess(result);
            }

            @Override
            public void onError(ProfileActivity profileActivity, int errorCode) {
            }
        });
    }

    /**
     * On success the activity gets the VerifyProfileResponse. A failure leaves the activity
     * without any callback.
     */
    public void verifyProfile(VerifyProfileRequest verifyProfileRequest) {
        startRequest(apiManager.getProfileApi().verifyUser(verifyProfileRequest), new TorvaroCallback<ProfileActivity, VerifyProfileResponse>() {
            @Override
            public void onSuccess(ProfileActivity profileActivity, VerifyProfileResponse result) {
                profileActivity.onVerifyProfileSuccess(result);
            }

            @Override
            public void onError(ProfileActivity profileActivity, int errorCode) {
            }
        });
    }

    /**
     * The server returns no body (Void), so success calls onUnverifyProfileSuccess with no
     * arguments. Failures are not reported to the activity.
     */
    public void unverifyProfile(UnverifyProfileRequest unverifyProfileRequest) {
        startRequest(apiManager.getProfileApi().unverifyUser(unverifyProfileRequest), new TorvaroCallback<ProfileActivity, Void>() {
            @Override
            public void onSuccess(ProfileActivity profileActivity, Void result) {
                profileActivity.onUnverifyProfileSuccess();
            }

            @Override
            public void onError(ProfileActivity profileActivity, int errorCode) {
            }
        });
    }


    /**
     * Built once per presenter and passed to all seven user-info lookups. It holds no
     * request-specific state, so sharing it means the activity gets the same success and error
     * calls for every source.
     */
    private final TorvaroCallback<ProfileActivity, UserInfo> getUserInfoCallback = new TorvaroCallback<ProfileActivity, UserInfo>() {
        @Override
        public void onSuccess(ProfileActivity profileActivity, UserInfo result) {
            profileActivity.onGetUserInfoSuccess(result);
        }

        @Override
        public void onError(ProfileActivity profileActivity, int errorCode) {
            profileActivity.onGetUserInfoError();
        }
    };

    public void getMyUserInfo() {
        startRequest(apiManager.getUserApi().getMyUserInfo(), getUserInfoCallback);
    }

    public void getUserInfoFromCommentId(String messageid) {
        startRequest(apiManager.getCommentApi().getUserInfo(messageid), getUserInfoCallback);
    }

    public void getUserInfoFromHoomId(String hoomid) {
        startRequest(apiManager.getHoomApi().getUserInfo(hoomid), getUserInfoCallback);
    }

    public void getUserInfoFromChatId(String hoomid, String chatid) {
        startRequest(apiManager.getChatApi().getUserInfo(hoomid, chatid), getUserInfoCallback);
    }

    public void getUserInfoFromContactId(String contactid) {
        startRequest(apiManager.getContactsApi().getUserInfo(contactid), getUserInfoCallback);
    }

    /**
     * Wraps the text in a OneToOneRequest through its builder. The hoom and message ids are sent
     * alongside it.
     */
    public void postOneToOneChat(String message, String hoomid, String messageid) {
        OneToOneRequest oneToOneRequest = new OneToOneRequest.Builder().message(message).build();
        startRequest(apiManager.getChatApi().postOneToOneChat(oneToOneRequest, hoomid, messageid), new TorvaroCallback<ProfileActivity, OneToOneResponse>() {
            @Override
            public void onSuccess(ProfileActivity profileActivity, OneToOneResponse result) {
                // Only the hoom id and chat id of the response reach the activity, the same pair
                // getProfileDirectChat forwards.
                profileActivity.onPostOneToOneChatSuccess(result.getHoomid(), result.getChatid());
            }

            @Override
            public void onError(ProfileActivity profileActivity, int errorCode) {
                profileActivity.onGetUserInfoError();
            }
        });
    }

    /**
     * Builds an AddToContactsRequest from all six ids, whichever of them the caller actually has.
     * The server's resulting Contact goes to onAddToContactsSuccess.
     */
    public void addUserToMyContacts(String hoomid, String messageid, String contactid, String chatid, String chatmsgsid, String profileid) {
        final AddToContactsRequest addToContactsRequest = new AddToContactsRequest.Builder().hoomid(hoomid).messageid(messageid).chatid(chatid).chatmsgsid(chatmsgsid).contactid(contactid).profileid(profileid).build();

        startRequest(apiManager.getContactsApi().addToMyContacts(addToContactsRequest), new TorvaroCallback<ProfileActivity, Contact>() {
            @Override
            public void onSuccess(ProfileActivity profileActivity, Contact result) {
                profileActivity.onAddToContactsSuccess(result);
            }

            @Override
            public void onError(ProfileActivity profileActivity, int errorCode) {
                profileActivity.onGetUserInfoError();
            }
        });
    }

    /**
     * Uses the same six-id AddToContactsRequest as addUserToMyContacts, but sends it to
     * removeFromMyContacts. Errors go to a separate remove-error method.
     */
    public void removeUserFromMyContacts(String hoomid, String messageid, String contactid, String chatid, String chatmsgsid, String profileid) {
        final AddToContactsRequest addToContactsRequest = new AddToContactsRequest.Builder().hoomid(hoomid).messageid(messageid).chatid(chatid).chatmsgsid(chatmsgsid).contactid(contactid).profileid(profileid).build();

        startRequest(apiManager.getContactsApi().removeFromMyContacts(addToContactsRequest), new TorvaroCallback<ProfileActivity, Contact>() {
            @Override
            public void onSuccess(ProfileActivity profileActivity, Contact result) {
                profileActivity.onRemoveFromContactsSuccess(result);
            }

            @Override
            public void onError(ProfileActivity profileActivity, int errorCode) {
                profileActivity.onRemoveFromContactsError();
            }
        });
    }

    /**
     * Deletes by contact id alone. The response is Void, so the success handler receives null in
     * place of a Contact.
     */
    public void removeUserFromMyContactsWithContactid(String contactid) {
        startRequest(apiManager.getContactsApi().deleteContact(contactid), new TorvaroCallback<ProfileActivity, Void>() {
            @Override
            public void onSuccess(ProfileActivity profileActivity, Void result) {
                profileActivity.onRemoveFromContactsSuccess(null);
            }

            @Override
            public void onError(ProfileActivity profileActivity, int errorCode) {
                profileActivity.onRemoveFromContactsError();
            }
        });
    }

    public void getUserInfoFromChatMessageId(String chatId, String messageId) {
        startRequest(apiManager.getChatApi().getChatMessageUserInfo(chatId, messageId), getUserInfoCallback);
    }

    public void getUserInfoFromProfilesId(String profileid) {
        startRequest(apiManager.getUserApi().getUserInfoFromProfileId(profileid), getUserInfoCallback);
    }

    /**
     * Fetches the direct chat with another profile. Success and error go to the same activity
     * methods as postOneToOneChat.
     */
    public void getProfileDirectChat(String otherPersonProfileId) {
        startRequest(apiManager.getChatApi().getProfileDirectChat(otherPersonProfileId), new TorvaroCallback<ProfileActivity, OneToOneResponse>() {
            @Override
            public void onSuccess(ProfileActivity profileActivity, OneToOneResponse result) {
                profileActivity.onPostOneToOneChatSuccess(result.getHoomid(), result.getChatid());
            }

            @Override
            public void onError(ProfileActivity profileActivity, int errorCode) {
                profileActivity.onGetUserInfoError();
            }
        });
    }
}
