/*
 * Fetches single hooms for opening or editing, and deletes batches of hooms, for list-style views.
 * Each method sends one hoom API request through startRequest and acts only if the delivered view
 * is one of the expected fragment types; any other view gets no call. On fetch errors the list
 * fragment has its double-tap guard reset so the user can tap again.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.fragments.AbstractHoomsListFragment;
import de.torvaro.app.fragments.ConversationsFragment;
import de.torvaro.app.fragments.HoomsListChildFragment;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.tool.TorvaroCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;

public abstract class AbstractHoomsListPresenter<View> extends AbstractBasePresenter<View> {


    /**
     * Both overloads fetch a fresh copy by id and hand that copy, not the argument, to the view.
     */
    public void getHoomAndDeeplink(final Hoom hoom) {
        final String hoomId = hoom.getHoomId();

        startRequest(apiManager.getHoomApi().getHoom(hoomId), new TorvaroCallback<View, Hoom>() {
            @Override
            public void onSuccess(View view, Hoom result) {
                // Only this overload clears the events flag, and only on the passed-in Hoom object
                // after a successful fetch.
                hoom.setHasEvents(false);
                if (view instanceof AbstractHoomsListFragment) {
                    ((AbstractHoomsListFragment) view).onOpenHoomFromListSuccess(result);
                }
            }

            @Override
            public void onError(View view, int errorCode) {
                if (view instanceof AbstractHoomsListFragment) {
                    ((AbstractHoomsListFragment) view).resetPreventDoubleTap();
                }
            }
        });

    }

    /**
     * Behaves like the Hoom overload but leaves any local hasEvents flag untouched.
     */
    public void getHoomAndDeeplink(String hoomid) {

        startRequest(apiManager.getHoomApi().getHoom(hoomid), new TorvaroCallback<View, Hoom>() {
            @Override
            public void onSuccess(View view, Hoom result) {
                if (view instanceof AbstractHoomsListFragment) {
                    ((AbstractHoomsListFragment) view).onOpenHoomFromListSuccess(result);
                }
            }

            @Override
            public void onError(View view, int errorCode) {
                if (view instanceof AbstractHoomsListFragment) {
                    ((AbstractHoomsListFragment) view).resetPreventDoubleTap();
                }
            }
        });
    }


    /**
     * isFromConversationList is not sent to the server; it is passed straight back to the view on
     * success.
     */
    public void openEditHoom(final String hoomId, final boolean isFromConversationList) {

        startRequest(apiManager.getHoomApi().getHoom(hoomId), new TorvaroCallback<View, Hoom>() {
            @Override
            public void onSuccess(View view, Hoom result) {
                if (view instanceof AbstractHoomsListFragment) {
                    ((AbstractHoomsListFragment) view).onOpenEditHoomSuccess(result, isFromConversationList);
                }
            }

            @Override
            public void onError(View view, int errorCode) {
                if (view instanceof AbstractHoomsListFragment) {
                    ((AbstractHoomsListFragment) view).resetPreventDoubleTap();
                }
            }
        });
    }

    /**
     * Deletes run concurrently through flatMap, and reduce collapses them so success fires once
     * after all of them. An empty list makes reduce emit an error instead of a value. Any failed
     * delete fails the whole sequence while others may already be done, and onError tells the view
     * of the deletes that had already completed.
     */
    public void deleteHooms(final ArrayList<String> hoomIds) {
        // Synchronized because each delete can complete on a different IO thread and add to the
        // list concurrently.
        final List<String> deletedIds = Collections.synchronizedList(new ArrayList<String>());
        Observable<Void> sequence = Observable.from(hoomIds)
                .flatMap(new Func1<String, Observable<Void>>() {

                    @Override
                    public Observable<Void> call(final String s) {
                        return apiManager.getHoomApi().deleteHoom(s).doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                // An id is recorded only after its delete completes, so ids whose
                                // requests are still running or failed never appear.
                                deletedIds.add(s);
                            }
                        });
                    }
                })
                .reduce(new Func2<Void, Void, Void>() {
                    @Override
                    public Void call(Void aVoid, Void aVoid2) {
                        return null;
                    }
                });


        startRequest(sequence, new TorvaroCallback<View, Void>() {
            @Override
            public void onSuccess(View view, Void result) {
                // On success the view gets the full input list, not the deletedIds collected along
                // the way.
                if (view instanceof ConversationsFragment) {
                    ((ConversationsFragment) view).onDeleteHoomsSuccess(hoomIds);
                } else if (view instanceof HoomsListChildFragment) {
                    ((HoomsListChildFragment) view).onDeleteHoomsSuccess(hoomIds);

                }
            }

            @Override
            public void onError(View conversationsFragment, int errorCode) {
                ArrayList<String> deleted;
                // The copy is taken under the list's own lock so a consistent snapshot is read.
                synchronized (deletedIds) {
                    deleted = new ArrayList<String>(deletedIds);
                }
                // When nothing was deleted, including an empty input list, the view gets no
                // callback.
                if (deleted.isEmpty()) {
                    return;
                }
                if (conversationsFragment instanceof ConversationsFragment) {
                    ((ConversationsFragment) conversationsFragment).onDeleteHoomsSuccess(deleted);
                } else if (conversationsFragment instanceof HoomsListChildFragment) {
                    ((HoomsListChildFragment) conversationsFragment).onDeleteHoomsSuccess(deleted);
                }
            }
        });
    }


}
