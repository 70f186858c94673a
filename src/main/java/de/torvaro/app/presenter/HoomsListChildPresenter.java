/*
 * Runs HoomsListChildFragment's list loading, voting and admin actions against the Hoom and user
 * APIs. Single requests map one-to-one onto a view callback. The admin bulk actions fan out one
 * request per id with flatMap and fold the replies with reduce, so the view hears back once per
 * batch. cancelRequest and startRequest come from AbstractHoomsListPresenter.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.fragments.HoomsListChildFragment;
import de.torvaro.app.model.BanUserRequest;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.VoteCommentRequest;
import de.torvaro.app.model.VoteCommentResponse;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.QueryDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;

public class HoomsListChildPresenter extends AbstractHoomsListPresenter<HoomsListChildFragment> {

    /**
     * Tells the fragment whether a reply is a first page or a further page; the presenter only
     * carries the value through.
     */
    public enum LoadHoomsType {
        INITIAL, PAGINATION
    }

    /**
     * cancelRequest runs before every new list request. pagingts and lastHoomId are passed through
     * for paging, and type is captured so both the success and the error callback tell the view
     * which kind of load finished.
     */
    public void loadHooms(String locationid, String position, int radius, QueryDate pagingts,
                          String filter, String stream, final LoadHoomsType type, final String lastHoomId) {
        cancelRequest();
        startRequest(apiManager.getHoomApi().getHoomList(locationid, position, radius, pagingts, filter, stream, lastHoomId),
                new TorvaroCallback<HoomsListChildFragment, ArrayList<Hoom>>() {
                    @Override
                    public void onSuccess(HoomsListChildFragment hoomsListChildFragment, ArrayList<Hoom> result) {
                        hoomsListChildFragment.onLoadHoomsSuccess(result, type);
                    }

                    @Override
                    public void onError(HoomsListChildFragment hoomsListChildFragment, int errorCode) {
                        hoomsListChildFragment.onLoadHoomsError(type, errorCode);
                    }

                });
    }


    /**
     * flatMap issues one delete per id with no ordering between them. reduce collapses the results
     * into one emission, so the success callback fires once, after every call has completed. Any
     * single failure ends the sequence in error even if other deletes already went through; the
     * error callback then reports those to the view. An empty list makes reduce end in error, so
     * success never fires for it.
     */
    public void adminDeleteHooms(final ArrayList<String> hoomIds) {
        // Ids are added as each delete completes while onError reads the list, which is why it is
        // a synchronized list. Only ids whose call completed are recorded.
        final List<String> deletedIds = Collections.synchronizedList(new ArrayList<String>());
        Observable<Void> sequence = Observable.from(hoomIds).flatMap(new Func1<String, Observable<Void>>() {
            @Override
            public Observable<Void> call(final String s) {
                // doOnCompleted fires only when this delete's observable completes normally, so an
                // id whose call fails is never added.
                return apiManager.getHoomApi().adminDeleteHoom(s).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        deletedIds.add(s);
                    }
                });
            }
        }).reduce(new Func2<Void, Void, Void>() {
            @Override
            public Void call(Void aVoid, Void aVoid2) {
                return null;
            }
        });

        // onSuccess passes the caller's hoomIds rather than deletedIds.
        startRequest(sequence, new TorvaroCallback<HoomsListChildFragment, Void>() {
            @Override
            public void onSuccess(HoomsListChildFragment hoomsListChildFragment, Void result) {
                hoomsListChildFragment.onAdminDeleteHoomsSuccess(hoomIds);
            }

            @Override
            public void onError(HoomsListChildFragment hoomsListChildFragment, int errorCode) {
                // Iterating a Collections.synchronizedList requires holding its lock. The copy
                // gives the view a list the presenter no longer writes to.
                synchronized (deletedIds) {
                    if (!deletedIds.isEmpty()) {
                        hoomsListChildFragment.onAdminDeleteHoomsSuccess(new ArrayList<String>(deletedIds));
                    }
                }
            }
        });
    }

    /**
     * silent is passed unchanged to every expire call. This uses the same fan-out and reduce as
     * adminDeleteHooms but tracks no ids: on success the whole input list is reported, and a
     * failure makes no view call.
     */
    public void adminExpireHooms(final ArrayList<String> hoomIds, final boolean silent) {
        Observable<Void> sequence = Observable.from(hoomIds).flatMap(new Func1<String, Observable<Void>>() {
            @Override
            public Observable<Void> call(String s) {
                return apiManager.getHoomApi().adminExpireHoom(s, silent);
            }
        }).reduce(new Func2<Void, Void, Void>() {
            @Override
            public Void call(Void aVoid, Void aVoid2) {
                return null;
            }
        });

        startRequest(sequence, new TorvaroCallback<HoomsListChildFragment, Void>() {
            @Override
            public void onSuccess(HoomsListChildFragment hoomsListChildFragment, Void result) {
                hoomsListChildFragment.onAdminExpireHoomsSuccess(hoomIds);
            }

            @Override
            public void onError(HoomsListChildFragment hoomsListChildFragment, int errorCode) {

            }
        });
    }

    /**
     * Sends one push call per id. On success the view is told no ids.
     */
    public void adminPush2TopHooms(final ArrayList<String> hoomIds) {
        Observable<Void> sequence = Observable.from(hoomIds).flatMap(new Func1<String, Observable<Void>>() {
            @Override
            public Observable<Void> call(String s) {
                return apiManager.getHoomApi().adminPush2TopHoom(s);
            }
        }).reduce(new Func2<Void, Void, Void>() {
            @Override
            public Void call(Void aVoid, Void aVoid2) {
                return null;
            }
        });

        startRequest(sequence, new TorvaroCallback<HoomsListChildFragment, Void>() {
            @Override
            public void onSuccess(HoomsListChildFragment hoomsListChildFragment, Void result) {
                hoomsListChildFragment.onAdminPush2TopHoomsSuccess();
            }

            @Override    
            public void onError(HoomsListChildFragment hoomsListChildFragment, int errorCode) {

            }
        });
    }

    /**
     * Builds a ban request for the given hoom id, with locked set to true and the caller's
     * duration unchanged.
     */
    public void adminLockAccount(String hoomid, int duration) {
        BanUserRequest request = new BanUserRequest.Builder().hoomid(hoomid).locked(true).duration(duration).build();
        startRequest(apiManager.getUserApi().adminLockAccount(request), new TorvaroCallback<HoomsListChildFragment, Void>() {
            @Override
            public void onSuccess(HoomsListChildFragment hoomsListChildFragment, Void result) {
                hoomsListChildFragment.onAdminLockAccountSuccess();
            }

            @Override
            public void onError(HoomsListChildFragment hoomsListChildFragment, int errorCode) {

            }

        });
    }

    /**
     * The hoom's id serves as the messageid, and voteup goes into the request body and is also
     * passed as its own argument. adapterPosition is captured and handed back with the vote and
     * count read from the server's reply.
     */
    public void putVoteHoom(final Hoom hoom, String voteup, final int adapterPosition) {
        String messageid = hoom.getHoomId();
        VoteCommentRequest requestBody = new VoteCommentRequest.Builder().vote(null, voteup).build();
        startRequest(apiManager.getHoomApi().putVoteHoom(requestBody,messageid,voteup), new TorvaroCallback<HoomsListChildFragment, VoteCommentResponse>() {
            @Override
            public void onSuccess(HoomsListChildFragment hoomsListChildFragment, VoteCommentResponse result) {
                hoomsListChildFragment.onPutVoteCommentSuccess(hoom, result.getVotesMyVote(), result.getVotesCount(), adapterPosition);
            }

            @Override
            public void onError(HoomsListChildFragment hoomsListChildFragment, int errorCode) {

            }

        });
    }
}
