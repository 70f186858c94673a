/*
 * Sends the chat tab's server requests (loading and posting messages, deleting messages, blocking
 * users, locking and unlocking accounts, and opening direct chats). Each public method builds an
 * Observable from an API obtained through the inherited apiManager and hands it to the inherited
 * startRequest together with an anonymous TorvaroCallback. The callback receives the fragment and
 * calls one of its handlers, so results flow from the API to the presenter and then back into
 * ChatTabFragment. The presenter keeps no state of its own; any per-request context, such as a
 * load type or ownership flag, is captured in final parameters and echoed back in the callback.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.fragments.ChatTabFragment;
import de.torvaro.app.model.BanUserRequest;
import de.torvaro.app.model.ChatMessage;
import de.torvaro.app.model.ChatMessagePost;
import de.torvaro.app.model.OneToOneResponse;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.QueryDate;

import java.util.ArrayList;

import rx.Observable;

/**
 * Presenter for the chat tab; every request result is delivered to the attached ChatTabFragment
 * through TorvaroCallback.
 */
public class ChatTabPresenter extends AbstractAttachmentUploadPresenter<ChatTabFragment> {

    /**
     * The paging and refresh timestamps go to the API unchanged. The load type is never sent to
     * the server. It is captured as a final parameter so that both outcomes can tell the fragment
     * whether the result belongs to the first load, a page of older messages or a timestamp
     * refresh.
     */
    public void loadChatMessages(String hoomid, String chatid, QueryDate pagingts, QueryDate ts, final LoadMessagesType type) {

        startRequest(apiManager.getChatApi().getChatMessages(hoomid, chatid, pagingts, ts), new TorvaroCallback<ChatTabFragment, ArrayList<ChatMessage>>() {
            @Override
            public void onSuccess(ChatTabFragment fragment, ArrayList<ChatMessage> result) {
                fragment.onLoadChatMessagesSuccess(result, type);
            }

            @Override
            public void onError(ChatTabFragment fragment, int errorCode) {
                fragment.onLoadChatMessagesError(errorCode, type);
            }
        });
    }

    /**
     * Selects which endpoint postChatMessage calls. INITIAL uses the first-message endpoint, which
     * only needs the message and hoomid. For INITIAL, the chatid and ts arguments are ignored.
     */
    public enum PostMessageType {
        INITIAL, NORMAL;
    }

    public void postChatMessage(ChatMessagePost chatMessage, String hoomid, String chatid, QueryDate ts, final PostMessageType type) {
        Observable<ArrayList<ChatMessage>> requestObservable;
        // Any value other than INITIAL, which at present is only NORMAL, falls to default and
        // posts into the existing chat identified by chatid with timestamp ts. As with any Java
        // switch on an enum, a null type throws NullPointerException before a request starts.
        switch (type) {
            case INITIAL:
                requestObservable = apiManager.getChatApi().postFirstChatMessage(chatMessage, hoomid);
                break;
            default:
                requestObservable = apiManager.getChatApi().postChatMessage(chatMessage, hoomid, chatid, ts);
                break;
        }

        // Both endpoints yield a list of ChatMessage, so one callback serves both post types. The
        // fragment receives the server's list rather than the message that was sent.
        startRequest(requestObservable, new TorvaroCallback<ChatTabFragment, ArrayList<ChatMessage>>() {
            @Override
            public void onSuccess(ChatTabFragment fragment, ArrayList<ChatMessage> result) {
                fragment.onPostMessageSuccess(result);
            }

            @Override
            public void onError(ChatTabFragment fragment, int errorCode) {
                fragment.onPostMessageError(errorCode);
            }
        });
    }

    /**
     * The block request is addressed by chat id rather than by user id. On success, the fragment
     * is only told that the block happened; the response carries no body.
     */
    public void blockUser(String chatid) {
        startRequest(apiManager.getReportApi().blockUserByChat(chatid), new TorvaroCallback<ChatTabFragment, Void>() {
            @Override
            public void onSuccess(ChatTabFragment fragment, Void result) {
                fragment.onBlockUserSuccess();
            }

            @Override
            public void onError(ChatTabFragment chatTabFragment, int errorCode) {

            }
        });
    }

    /**
     * The ismine flag is not sent to the server. It is captured and handed back on success so that
     * the fragment can react differently to deleting its own message versus someone else's.
     */
    public void deleteChatMessage(String hoomid, String chatid, String messageid, final boolean ismine) {

        startRequest(apiManager.getChatApi().deleteChatMessage(hoomid, chatid, messageid), new TorvaroCallback<ChatTabFragment, Void>() {
            @Override
            public void onSuccess(ChatTabFragment fragment, Void result) {
                fragment.onDeleteChatMessageSuccess(ismine);
            }

            @Override
            public void onError(ChatTabFragment fragment, int errorCode) {

            }
        });

    }

    /**
     * The lock request identifies the user by hoomid, sets locked to true and carries the duration
     * value as given. The value is not validated here, so zero or negative numbers reach the API
     * unchanged.
     */
    public void adminLockAccount(String hoomid, int duration) {
        BanUserRequest request = new BanUserRequest.Builder()
                .hoomid(hoomid)
                .locked(true)
                .duration(duration)
                .build();

        startRequest(apiManager.getUserApi().adminLockAccount(request), new TorvaroCallback<ChatTabFragment, Void>() {
            @Override
            public void onSuccess(ChatTabFragment fragment, Void result) {
                fragment.onAdminLockAccountSuccess();
            }

            @Override
            public void onError(ChatTabFragment fragment, int errorCode) {

            }
        });
    }

    /**
     * Unlocking reuses the same request type with locked set to false and no duration set on the
     * builder.
     */
    public void adminUnlockAccount(String hoomid) {
        BanUserRequest request = new BanUserRequest.Builder()
                .hoomid(hoomid)
                .locked(false)
                .build();

        startRequest(apiManager.getUserApi().adminUnlockAccount(request), new TorvaroCallback<ChatTabFragment, Void>() {
            @Override
            public void onSuccess(ChatTabFragment fragment, Void result) {
                fragment.onAdminUnlockAccountSuccess();
            }

            @Override
            public void onError(ChatTabFragment fragment, int errorCode) {

            }
        });
    }

    /**
     * Only hoomid and chatid are taken from the response and passed to the fragment's one-to-one
     * success handler, so the fragment opens the direct chat as if it had just been created.
     */
    public void getProfileDirectChat(String profileid) {
        startRequest(apiManager.getChatApi().getProfileDirectChat(profileid), new TorvaroCallback<ChatTabFragment, OneToOneResponse>() {
            @Override
            public void onSuccess(ChatTabFragment chatTabFragment, OneToOneResponse result) {
                chatTabFragment.onPostOneToOneChatSuccess(result.getHoomid(), result.getChatid());

            }

            @Override
            public void onError(ChatTabFragment chatTabFragment, int errorCode) {

            }
        });
    }

    /**
     * The presenter never branches on these values. They travel through loadChatMessages and come
     * back to the fragment unchanged.
     */
    public enum LoadMessagesType { INITIAL, PAGINATION, WITH_TIMESTAMP; }
}
