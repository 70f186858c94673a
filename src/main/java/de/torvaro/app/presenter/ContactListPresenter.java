/*
 * Drives the contact list screen: fetching the user's contacts, deleting a selection of them, and
 * opening a direct chat or hoom from the list. Every method sends a request through the inherited
 * startRequest and routes the result to a ContactListActivity handler. Deletion is the only method
 * that combines several API calls into one request before the callback runs.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.contacts.ContactListActivity;
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.OneToOneResponse;
import de.torvaro.app.tool.TorvaroCallback;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class ContactListPresenter extends AbstractBasePresenter<ContactListActivity> {

    /**
     * The whole contact list arrives in one response and is handed to the activity as is. Failures
     * pass along the error code.
     */
    public void getMyContacts() {

        startRequest(apiManager.getContactsApi().getMyContacts(), new TorvaroCallback<ContactListActivity, ArrayList<Contact>>() {
            @Override
            public void onSuccess(ContactListActivity contactListDetailsViewActivity, ArrayList<Contact> result) {
                contactListDetailsViewActivity.onLoadContactsSuccess(result);
            }

            @Override
            public void onError(ContactListActivity contactListDetailsViewActivity, int errorCode) {
                contactListDetailsViewActivity.onGetMyContactsError(errorCode);
            }
        });
    }

    /**
     * One delete request is issued per entry in contactids. The profileids list is never sent; it
     * is only returned to the activity on success, so callers are expected to pass lists that line
     * up entry by entry.
     */
    public void deleteMyContacts(final ArrayList<String> profileids, final ArrayList<String>contactids) {

        // flatMap subscribes to every deleteContact Observable without waiting for the previous
        // one, so deletions may run concurrently and finish in any order. A single failure ends
        // the whole sequence with an error, even if other deletions already succeeded.
        Observable<Void> sequence = Observable.from(contactids)
                .flatMap(new Func1<String, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(String s) {
                        return apiManager.getContactsApi().deleteContact(s);
                    }
                })
                .reduce(new Func2<Void, Void, Void>() {
                    @Override
                    public Void call(Void aVoid, Void aVoid2) {
                        return null;
                    }
                });

        startRequest(sequence, new TorvaroCallback<ContactListActivity, Void>() {
            @Override
            public void onSuccess(ContactListActivity contactListDetailsViewActivity, Void result) {
                contactListDetailsViewActivity.onDeleteContactsSuccess(profileids, contactids);
            }

            @Override
            public void onError(ContactListActivity contactListDetailsViewActivity, int errorCode) {
                contactListDetailsViewActivity.onDeleteContactError();
            }
        });
    }

    /**
     * The whole OneToOneResponse is forwarded on success, not just its ids.
     */
    public void getProfileDirectChat(String profileId) {
        startRequest(apiManager.getChatApi().getProfileDirectChat(profileId), new TorvaroCallback<ContactListActivity, OneToOneResponse>() {
            @Override
            public void onSuccess(ContactListActivity contactListActivity, OneToOneResponse result) {
                contactListActivity.onGetProfileDirectChatSuccess(result);
            }

            @Override
            public void onError(ContactListActivity contactListActivity, int errorCode) {
                contactListActivity.onDeleteContactError();
            }
        });
    }

    /**
     * Loads the full Hoom for the given id and passes it to the activity, which then opens it.
     */
    public void getChaHoomFromHoomId(String hoomid) {
        startRequest(apiManager.getHoomApi().getHoom(hoomid), new TorvaroCallback<ContactListActivity, Hoom>() {
            @Override
            public void onSuccess(ContactListActivity contactListActivity, Hoom result) {
                contactListActivity.onOpenChatHoomFromHoomIdSuccess(result);
            }

            @Override
            public void onError(ContactListActivity contactListActivity, int errorCode) {
                contactListActivity.onDeleteContactError();
            }
        });
    }
}
