/*
 * Serves the contact search screen: running a text search, adding a found profile to the user's
 * contacts, and opening a hoom by id. Each method wraps one API Observable in startRequest and
 * reports to a ContactSearchActivity handler. No state is kept between the search, add and open
 * steps.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.contacts.ContactSearchActivity;
import de.torvaro.app.model.AddToContactsRequest;
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.tool.TorvaroCallback;

import java.util.ArrayList;

public class ContactSearchListPresenter extends AbstractBasePresenter<ContactSearchActivity> {
    /**
     * The query string is passed to the API unchanged. The result is a list of profile ids rather
     * than full contacts.
     */
    public void getContacts(String query) {
            startRequest(apiManager.getContactsApi().getContacts(query), new TorvaroCallback<ContactSearchActivity, ArrayList<ProfilesId>>() {
            @Override
            public void onSuccess(ContactSearchActivity contactSearchDetailsActivity, ArrayList<ProfilesId> result) {
                contactSearchDetailsActivity.onLoadContactsSuccess(result);
            }

            @Override
            public void onError(ContactSearchActivity contactSearchDetailsActivity, int errorCode) {
                contactSearchDetailsActivity.onLoadContactsError();
            }
        });
    }


    /**
     * Every other identifier on the request is explicitly set to null, so the add request names
     * its target only by profileid.
     */
    public void addUserToMyContacts(String profileid) {
        AddToContactsRequest request = new AddToContactsRequest.Builder()
                .hoomid(null)
                .messageid(null)
                .chatid(null)
                .chatmsgsid(null)
                .contactid(null)
                .profileid(profileid)
                .build();

        // On success, the server's Contact is passed back, which lets the activity show the new
        // entry without fetching the list again.
        startRequest(apiManager.getContactsApi().addToMyContacts(request), new TorvaroCallback<ContactSearchActivity, Contact>() {
            @Override
            public void onSuccess(ContactSearchActivity contactSearchActivity, Contact result) {
                contactSearchActivity.onAddToContactsSuccess(result);
            }

            @Override
            public void onError(ContactSearchActivity contactSearchActivity, int errorCode) {
                contactSearchActivity.onAddToContactsError();
            }
        });
    }

    /**
     * Fetches the Hoom for the given id and hands it to the activity to open. A failure goes to
     * the same error handler used by adding contacts.
     */
    public void getChaHoomFromHoomId(String hoomid) {
        startRequest(apiManager.getHoomApi().getHoom(hoomid), new TorvaroCallback<ContactSearchActivity, Hoom>() {
            @Override
            public void onSuccess(ContactSearchActivity contactListActivity, Hoom result) {
                contactListActivity.onOpenChatHoomFromHoomIdSuccess(result);
            }

            @Override
            public void onError(ContactSearchActivity contactListActivity, int errorCode) {
                contactListActivity.onAddToContactsError();
            }
        });
    }
}
