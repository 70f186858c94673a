/*
 * Runs the comments tab's server calls: loading and posting comments, voting, deleting, blocking,
 * locking accounts and opening one-to-one chats. Each method turns its arguments into an API
 * Observable, passes it to the inherited startRequest with a TorvaroCallback, and forwards the
 * outcome to a CommentsTabFragment handler. Three different entry points end in
 * onPostOneToOneChatSuccess: the anonymous owner's chat, a newly posted one-to-one message and a
 * profile's direct chat. As a result, the fragment treats them identically once hoomid and chatid
 * are known. No state is stored between calls; per-call values like the load type, ismine, the
 * voted comment and its adapter position are captured in final parameters.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.fragments.CommentsTabFragment;
import de.torvaro.app.model.BanUserRequest;
import de.torvaro.app.model.Comment;
import de.torvaro.app.model.CommentPost;
import de.torvaro.app.model.OneToOneRequest;
import de.torvaro.app.model.OneToOneResponse;
import de.torvaro.app.model.VoteCommentRequest;
import de.torvaro.app.model.VoteCommentResponse;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.TorvaroPaginationHelper;
import de.torvaro.app.tool.QueryDate;

import java.util.ArrayList;

public class CommentsTabPresenter extends AbstractAttachmentUploadPresenter<CommentsTabFragment> {

    /**
     * This is its own nested type with the same constants as ChatTabPresenter.LoadMessagesType.
     * Because the two types are distinct, their values cannot be passed between the presenters.
     */
    public enum LoadMessagesType { INITIAL, PAGINATION, WITH_TIMESTAMP; }

    /**
     * The direct chat is looked up by the hoom's id, not a profile id. Both identifiers in the
     * response are forwarded.
     */
    public void getAnonymousOwnerDirectChat(String hoomid) {
        startRequest(apiManager.getChatApi().getAnonymousOwnerDirectChat(hoomid), new TorvaroCallback<CommentsTabFragment, OneToOneResponse>() {
            @Override
            public void onSuccess(CommentsTabFragment commentsTabFragment, OneToOneResponse result) {
                commentsTabFragment.onPostOneToOneChatSuccess(result.getHoomid(), result.getChatid());
            }

            @Override
            public void onError(CommentsTabFragment commentsTabFragment, int errorCode) {

            }
        });
    }

    /**
     * The load type is echoed back to the fragment on both success and error, so the fragment can
     * decide whether to replace the list, append a page or merge fresh items.
     */
    public void loadComments(String hoomid, QueryDate pagingts, QueryDate ts, final LoadMessagesType type, TorvaroPaginationHelper.Mode inverse) {

      // The pagination mode becomes the API's direction string. INVERSE maps to "up", and any
      // other value, including null, maps to "down".
      String mode = inverse == TorvaroPaginationHelper.Mode.INVERSE ? "up" : "down";


        startRequest(apiManager.getCommentApi().getComments(hoomid, pagingts, ts, mode), new TorvaroCallback<CommentsTabFragment, ArrayList<Comment>>() {

            @Override
            public void onSuccess(CommentsTabFragment commentsTabFragment, ArrayList<Comment> result) {
                commentsTabFragment.onLoadCommentsSuccess(result, type);
            }

            @Override
            public void onError(CommentsTabFragment commentsTabFragment, int errorCode) {
                commentsTabFragment.onLoadCommentsError(errorCode, type);
            }
        });
    }

    /**
     * The ts value is sent with the post. On success, the fragment receives the list of comments
     * the server returns, not just the new one.
     */
    public void postComment(CommentPost comment, String hoomid, QueryDate ts) {
        startRequest(apiManager.getCommentApi().postComment(comment, hoomid, ts), new TorvaroCallback<CommentsTabFragment, ArrayList<Comment>>() {
            @Override
            public void onSuccess(CommentsTabFragment commentsTabFragment, ArrayList<Comment> result) {
                commentsTabFragment.onPostCommentSuccess(result);
            }

            @Override
            public void onError(CommentsTabFragment commentsTabFragment, int errorCode) {
                commentsTabFragment.onPostCommentError(errorCode);
            }
        });
    }

    /**
     * Only the message text goes into the request body. The hoomid and messageid are passed to the
     * API as separate arguments, and the resulting chat is reported through the shared one-to-one
     * handler.
     */
    public void postOneToOneChat(String message, String hoomid, String messageid) {
        OneToOneRequest requestBody = new OneToOneRequest.Builder()
                .message(message)
                .build();

        startRequest(apiManager.getChatApi().postOneToOneChat(requestBody, hoomid, messageid), new TorvaroCallback<CommentsTabFragment, OneToOneResponse>() {
            @Override
            public void onSuccess(CommentsTabFragment commentsTabFragment, OneToOneResponse result) {
                commentsTabFragment.onPostOneToOneChatSuccess(result.getHoomid(), result.getChatid());
            }

            @Override
            public void onError(CommentsTabFragment commentsTabFragment, int errorCode) {

            }
        });
    }

    /**
     * The message id is read from the comment, so a null comment throws NullPointerException
     * before any request. The voteup value is placed in the body and also passed as its own
     * argument. On success, the same comment object and its adapter position are handed back with
     * the server's own-vote state and total count, so the fragment can update that single row. For
     * example, a comment at position 3 comes back with position 3 and the new count.
     */
    public void putVoteComment(final Comment comment, String voteup, final int adapterPosition) {
        String messageid = comment.getMessageId();

        VoteCommentRequest requestBody = new VoteCommentRequest.Builder()
                .vote(messageid, voteup)
                .build();

        startRequest(apiManager.getCommentApi().putVoteComment(requestBody, messageid, voteup), new TorvaroCallback<CommentsTabFragment, VoteCommentResponse>() {
            @Override
            public void onSuccess(CommentsTabFragment commentsTabFragment, VoteCommentResponse result) {
                commentsTabFragment.onPutVoteCommentSuccess(comment, result.getVotesMyVote(), result.getVotesCount(), adapterPosition);
            }

            @Override
            public void onError(CommentsTabFragment commentsTabFragment, int errorCode) {

            }
        });
    }

    /**
     * Deletion is addressed by message id alone. The ismine flag stays local and only
     * distinguishes own versus foreign deletions in the success handler.
     */
    public void deleteComment(String messageid, final boolean ismine) {
        startRequest(apiManager.getCommentApi().deleteComment(messageid), new TorvaroCallback<CommentsTabFragment, Void>() {
            @Override
            public void onSuccess(CommentsTabFragment commentsTabFragment, Void result) {
                commentsTabFragment.onDeleteMessageSuccess(ismine);
            }

            @Override
            public void onError(CommentsTabFragment commentsTabFragment, int errorCode) {

            }
        });
    }

    /**
     * Blocking is addressed by comment id, so the server resolves which user wrote it.
     */
    public void blockUser(String commentid) {
        startRequest(apiManager.getReportApi().blockUserByComment(commentid), new TorvaroCallback<CommentsTabFragment, Void>() {
            @Override
            public void onSuccess(CommentsTabFragment commentsTabFragment, Void result) {
                commentsTabFragment.onBlockUserSuccess();
            }

            @Override
            public void onError(CommentsTabFragment commentsTabFragment, int errorCode) {

            }
        });
    }

    /**
     * Unlike the chat tab, the lock request identifies the user through a message id instead of a
     * hoomid. The locked flag is true, and the duration is passed through unchanged.
     */
    public void adminLockAccount(String messageid, int duration) {
        BanUserRequest request = new BanUserRequest.Builder()
                .messageid(messageid)
                .locked(true)
                .duration(duration)
                .build();

        startRequest(apiManager.getUserApi().adminLockAccount(request), new TorvaroCallback<CommentsTabFragment, Void>() {
            @Override
            public void onSuccess(CommentsTabFragment commentsTabFragment, Void result) {
                commentsTabFragment.onAdminLockAccountSuccess();
            }

            @Override
            public void onError(CommentsTabFragment commentsTabFragment, int errorCode) {

            }
        });
    }

    /**
     * The profile id selects the other person. The result ends in the same one-to-one success
     * handler as the other direct-chat paths.
     */
    public void getProfileDirectChat(String otherPersonProfileId) {
        startRequest(apiManager.getChatApi().getProfileDirectChat(otherPersonProfileId), new TorvaroCallback<CommentsTabFragment, OneToOneResponse>() {
            @Override
            public void onSuccess(CommentsTabFragment commentsTabFragment, OneToOneResponse result) {
                commentsTabFragment.onPostOneToOneChatSuccess(result.getHoomid(), result.getChatid());
            }

            @Override
            public void onError(CommentsTabFragment commentsTabFragment, int errorCode) {

            }
        });
    }
}
