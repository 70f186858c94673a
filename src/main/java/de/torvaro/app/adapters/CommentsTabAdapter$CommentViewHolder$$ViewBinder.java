/*
 * Binds the two creator-icon image views of a comment row into the holder's fields once the parent
 * binder has bound the shared message views. It clears both fields again on unbind.
 */
package de.torvaro.app.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class CommentsTabAdapter$CommentViewHolder$$ViewBinder<T extends CommentsTabAdapter.CommentViewHolder> extends AbstractMessageListAdapter$MessageViewHolder$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so the shared message fields exist before these two. The
        // unbind method mirrors this order.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.creator_icon_left, "field 'creator_icon_left'");
        target.creator_icon_left = (ImageView) finder.castView(view, R.id.creator_icon_left, "field 'creator_icon_left'");
        view = finder.findRequiredView(source, R.id.creator_icon_right, "field 'creator_icon_right'");
        target.creator_icon_right = (ImageView) finder.castView(view, R.id.creator_icon_right, "field 'creator_icon_right'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields keeps a detached holder from holding on to its row views.
        target.creator_icon_left = null;
        target.creator_icon_right = null;
    }
}
