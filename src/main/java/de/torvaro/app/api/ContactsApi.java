/*
 * Declares contact requests: add, list, search by a filter string, fetch user info, delete by id
 * and remove by request body, each as an Observable.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.AddToContactsRequest;
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.model.UserInfo;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ContactsApi {

    @POST("contacts")
    Observable<Contact> addToMyContacts(@Body AddToContactsRequest addToContactsRequest);

    @GET("contacts")
    Observable<ArrayList<Contact>> getMyContacts();

    @GET("contacts/search")
    Observable<ArrayList<ProfilesId>> getContacts(@Query("filter") String filter);

    @GET("contacts/{contactid}/userinfo")
    Observable<UserInfo> getUserInfo(@Path(value = "contactid", encoded = true) String contactId);

    @DELETE("contacts/{contactid}")
    Observable<Void> deleteContact(@Path(value = "contactid", encoded = true) String contactId);

    @HTTP(method = "DELETE", path = "contacts", hasBody = true)
    Observable<Contact> removeFromMyContacts(@Body AddToContactsRequest addToContactsRequest);
}
