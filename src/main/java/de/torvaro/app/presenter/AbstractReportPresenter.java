/*
 * Sends content reports and loads the report reasons for a given area, handing results to an
 * AbstractBaseActivity view. Both requests go through startRequest, and both leave errors
 * unhandled, so the view hears nothing on failure.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.model.ReportIdsResponse;
import de.torvaro.app.model.ReportMessageRequest;
import de.torvaro.app.tool.TorvaroCallback;

import java.util.ArrayList;

import rx.Observable;

public abstract class AbstractReportPresenter<View> extends AbstractBasePresenter<View> {


    /**
     * areaid is not part of the request; it is only passed back to the activity with the comment
     * on success.
     */
    public void report(final String reportid, final String reportComment, final String hoomid, final String messageId, final String chatmsgsid, final String areaid, final String profileid) {


        // Fields not relevant to the reported item may be null; the builder gets every one
        // unconditionally.
        ReportMessageRequest request = new ReportMessageRequest.Builder().
                hoomid(hoomid).
                messageid(messageId).
                chatmsgsid(chatmsgsid).
                reportid(reportid).
                profileid(profileid).
                reportcomment(reportComment)
                .build();

        Observable<Void> reportObservable = apiManager.getReportApi().reportItem(request);

        startRequest(reportObservable, new TorvaroCallback<View, Void>() {
            @Override
            public void onSuccess(View view, Void response) {

                ((AbstractBaseActivity) view).onReportSuccess(reportComment, areaid);
            }

            // Failures produce no view callback; beyond the base class's default HTTP handling
            // nothing else reacts.
            @Override
            public void onError(View view, int errorCode) {
            }
        });

    }


    /**
     * Each toString returns the constant's own lowercase name, matching the strings passed as
     * areaid.
     */
    public enum AREAIDS {

        post {
            @Override
            public String toString() {
                return "post";
            }
        },
        comment {
            @Override
            public String toString() {
                return "comment";
            }
        },
        chatmsg {
            @Override
            public String toString() {
                return "chatmsg";
            }
        },
        profile {
            @Override
            public String toString() {
                return "profile";
            }
        }
    }


    /**
     * Only areaid goes to the server; the other ids are kept in the callback and returned with the
     * reasons so the activity can build the report afterwards.
     */
    public void getReportIds(final String hoomid, final String commentid, final String chatmsgid, final String profileid, final String areaid) {


        Observable<ArrayList<ReportIdsResponse>> reportObservable = apiManager.getReportApi().getReportIds(areaid);

        startRequest(reportObservable, new TorvaroCallback<View, ArrayList<ReportIdsResponse>>() {
            @Override
            public void onSuccess(View view, ArrayList<ReportIdsResponse> reportIdsResponses) {

                ((AbstractBaseActivity) view).onGetReportIdsSuccess(reportIdsResponses, hoomid, commentid, chatmsgid, areaid, profileid);
            }

            @Override
            public void onError(View view, int errorCode) {
            }
        });
    }

}
