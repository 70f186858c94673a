/*
 * Fetches one chat of a Hoom for HoomDetailFragment.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.model.Chat;
import de.torvaro.app.tool.TorvaroCallback;

public class HoomDetailPresenter extends AbstractBasePresenter<HoomDetailFragment> {

	/**
	 * Both ids go to getChat. The result is handed to onLoadChatSuccess, and a failure produces no
	 * view call.
	 */
	public void loadChat(final String hoomid, String chatid) {

       startRequest(apiManager.getChatApi().getChat(hoomid, chatid), new TorvaroCallback<HoomDetailFragment, Chat>() {
			@Override
			public void onSuccess(HoomDetailFragment HoomDetailChatFragment, Chat result) {
				HoomDetailChatFragment.onLoadChatSuccess(result);
			}

			@Override
			public void onError(HoomDetailFragment HoomDetailChatFragment, int errorCode) {
			}
		});
	}
}
