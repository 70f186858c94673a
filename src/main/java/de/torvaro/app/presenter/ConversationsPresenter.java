/*
 * Feeds the conversations list: it loads pages of the user's chat hooms, resolves an anonymous
 * owner's chat, and loads a single chat for an item the user tapped. Requests go through the
 * inherited startRequest, and results are returned to ConversationsFragment handlers. Values the
 * response does not carry, like the load type, the hoomid or the tapped View, are captured as
 * final parameters and echoed back.
 */
package de.torvaro.app.presenter;

import android.view.View;

import de.torvaro.app.fragments.ConversationsFragment;
import de.torvaro.app.model.Chat;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.OneToOneResponse;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.QueryDate;

import java.util.ArrayList;

public class ConversationsPresenter extends AbstractHoomsListPresenter<ConversationsFragment> {

    /**
     * The type is never sent to the server. It tells the fragment whether a result is the first
     * page, a further page or new items for the top of the list.
     */
    public enum LoadConversationsType { INITIAL, PAGINATION, NEW_TOP_DATA; }

    /**
     * The paging timestamp and filter string go to the API as given. Note that the error handler
     * takes the type first and the error code second.
     */
    public void loadConversations(QueryDate pagingts, String filter, final LoadConversationsType type) {
        startRequest(apiManager.getHoomApi().getMyChatsList(pagingts, filter), new TorvaroCallback<ConversationsFragment, ArrayList<Hoom>>() {
            @Override
            public void onSuccess(ConversationsFragment conversationsFragment, ArrayList<Hoom> result) {
                conversationsFragment.onLoadHoomsSuccess(result, type);
            }

            @Override
            public void onError(ConversationsFragment conversationsFragment, int errorCode) {
                conversationsFragment.onLoadHoomsError(type, errorCode);
            }
        });
    }

    /**
     * Only hoomid is read from the response; chatid is not used here. The fragment then opens that
     * hoom from the list.
     */
    public void getAnonymousOwnerDirectChat(String hoomid) {
        startRequest(apiManager.getChatApi().getAnonymousOwnerDirectChat(hoomid), new TorvaroCallback<ConversationsFragment, OneToOneResponse>() {
            @Override
            public void onSuccess(ConversationsFragment commentsTabFragment, OneToOneResponse result) {
                commentsTabFragment.openHoomFromList(result.getHoomid());
            }

            @Override
            public void onError(ConversationsFragment commentsTabFragment, int errorCode) {

            }
        });
    }


    /**
     * The tapped View and the hoomid are captured and returned together with the loaded Chat. This
     * lets the fragment link the result to the list item that triggered it.
     */
    public void loadChat(final String hoomid, String chatid, final View v) {

        startRequest(apiManager.getChatApi().getChat(hoomid, chatid), new TorvaroCallback<ConversationsFragment, Chat>() {
            @Override
            public void onSuccess(ConversationsFragment chatTabFragment, Chat result) {
                chatTabFragment.onLoadChatSuccess(result, v, hoomid);
            }

            @Override
            public void onError(ConversationsFragment chatTabFragment, int errorCode) {

            }
        });
    }
}
