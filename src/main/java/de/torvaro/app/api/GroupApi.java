/*
 * Retrofit declarations for creating and updating group chats and for reading, adding and removing
 * their members, all keyed by a hoom id placed unescaped in the path.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.GetGroupMembersResponse;
import de.torvaro.app.model.Group;
import de.torvaro.app.model.PutGroupMembersRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface GroupApi {

    @POST("groupchats")
    Observable<Group> postGroup(@Body Group group);

    /**
     * putGroup and postGroup send the same Group body type. Only the method and the path differ.
     */
    @PUT("groupchats/{hoomid}")
    Observable<Group> putGroup(@Body Group group, @Path(value = "hoomid", encoded = true) String hoomId);

    @GET("groupchats/members/{hoomid}")
    Observable<GetGroupMembersResponse> getGroupMembers(@Path(value = "hoomid", encoded = true) String hoomId);

    @PUT("groupchats/members/{hoomid}")
    Observable<PutGroupMembersRequest> putGroupMembers(@Body PutGroupMembersRequest putGroupMembersRequest, @Path(value = "hoomid", encoded = true) String hoomId);

    @HTTP(method = "DELETE", path = "groupchats/members/{hoomid}", hasBody = true)
    Observable<PutGroupMembersRequest> deleteGroupMembers(@Body PutGroupMembersRequest putGroupMembersRequest, @Path(value = "hoomid", encoded = true) String hoomId);
}
