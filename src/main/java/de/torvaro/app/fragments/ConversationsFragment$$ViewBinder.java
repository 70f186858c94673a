/*
 * Connects ConversationsFragment's five view fields to the views with the matching ids in the
 * inflated layout, and sets those fields back to null on unbind. Each lookup is required, so a
 * layout without one of these ids fails during bind instead of leaving a null field. The quoted
 * field name passed with each lookup is the label used in that failure message.
 */
package de.torvaro.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.tool.floatingactionbutton.FloatingActionButton;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

public class ConversationsFragment$$ViewBinder<T extends de.torvaro.app.fragments.ConversationsFragment>
				extends
				de.torvaro.app.fragments.AbstractBaseFragment$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The parent binder runs first so the base fragment's fields are bound before this class's
		// own fields; unbind keeps the same order.
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.conversations_recyclerview, "field 'conversations_recyclerview'");
		target.conversations_recyclerview = finder.castView(view, R.id.conversations_recyclerview,
						"field 'conversations_recyclerview'");
		view = finder.findRequiredView(source, R.id.conversations_info_view, "field 'conversations_info_view'");
		target.conversations_info_view = finder.castView(view, R.id.conversations_info_view,
						"field 'conversations_info_view'");
		view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
		target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
		view = finder.findRequiredView(source, R.id.create_group_fab, "field 'create_group_fab'");
		target.create_group_fab = finder.castView(view, R.id.create_group_fab, "field 'create_group_fab'");
		view = finder.findRequiredView(source, R.id.conversations_info_view_wrapper,
						"field 'conversations_info_view_wrapper'");
		target.conversations_info_view_wrapper = finder.castView(view, R.id.conversations_info_view_wrapper,
						"field 'conversations_info_view_wrapper'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		// Nulling the fields drops this fragment's references to views from a layout that is being
		// torn down.
		target.conversations_recyclerview = null;
		target.conversations_info_view = null;
		target.swipe_container = null;
		target.create_group_fab = null;
		target.conversations_info_view_wrapper = null;
	}
}
