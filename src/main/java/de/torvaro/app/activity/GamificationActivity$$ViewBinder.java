/*
 * Copies the views of the gamification screen's layout into the matching fields of a
 * GamificationActivity, and clears them again later. bind looks up each of the thirteen views by
 * resource id in the given source, checks its type and assigns it. unbind sets the same thirteen
 * fields back to null. Several field names differ from their ids: the recycler view field is
 * filled from the achievements_recyclerview id, and the progress bar fields come from
 * achievements_progress_bar ids. bind has to run before the activity touches any of these fields,
 * and all of them are null after unbind.
 */
package de.torvaro.app.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.widget.BadgeInfoOverlay;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

/**
 * The type bound T lets the same binder fill a GamificationActivity or any subclass of it, writing
 * straight to its package-visible fields.
 */
public class GamificationActivity$$ViewBinder<T extends de.torvaro.app.activity.GamificationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids makes bind
   * fail at once instead of leaving a field null, and the quoted text names the field in that
   * failure message. castView then converts the plain View to the field's declared type, such as
   * TorvaroSwipeRefreshLayout for swipe_container.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.achievements_recyclerview, "field 'gamification_recyclerview'");
    target.gamification_recyclerview = finder.castView(view, R.id.achievements_recyclerview, "field 'gamification_recyclerview'");
    view = finder.findRequiredView(source, R.id.achievements_info_view, "field 'gamification_info_view'");
    target.gamification_info_view = finder.castView(view, R.id.achievements_info_view, "field 'gamification_info_view'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.achievements_currentlevel_num, "field 'achievements_currentlevel_num'");
    target.achievements_currentlevel_num = finder.castView(view, R.id.achievements_currentlevel_num, "field 'achievements_currentlevel_num'");
    view = finder.findRequiredView(source, R.id.achievements_currentlevel_text, "field 'achievements_currentlevel_text'");
    target.achievements_currentlevel_text = finder.castView(view, R.id.achievements_currentlevel_text, "field 'achievements_currentlevel_text'");
    view = finder.findRequiredView(source, R.id.achievements_points_needed_num, "field 'achievements_points_needed_num'");
    target.achievements_points_needed_num = finder.castView(view, R.id.achievements_points_needed_num, "field 'achievements_points_needed_num'");
    view = finder.findRequiredView(source, R.id.achievements_points_needed_text, "field 'achievements_points_needed_text'");
    target.achievements_points_needed_text = finder.castView(view, R.id.achievements_points_needed_text, "field 'achievements_points_needed_text'");
    view = finder.findRequiredView(source, R.id.achievements_totalscore_num, "field 'achievements_totalscore_num'");
    target.achievements_totalscore_num = finder.castView(view, R.id.achievements_totalscore_num, "field 'achievements_totalscore_num'");
    view = finder.findRequiredView(source, R.id.achievements_totalscore_text, "field 'achievements_totalscore_text'");
    target.achievements_totalscore_text = finder.castView(view, R.id.achievements_totalscore_text, "field 'achievements_totalscore_text'");
    view = finder.findRequiredView(source, R.id.achievements_progress_bar_full, "field 'gamification_progress_bar_full'");
    target.gamification_progress_bar_full = finder.castView(view, R.id.achievements_progress_bar_full, "field 'gamification_progress_bar_full'");
    view = finder.findRequiredView(source, R.id.achievements_progress_bar, "field 'gamification_progress_bar'");
    target.gamification_progress_bar = finder.castView(view, R.id.achievements_progress_bar, "field 'gamification_progress_bar'");
    // The overlay is bound last, and the activity later calls showBadge on it for tapped or
    // deep-linked badges.
    view = finder.findRequiredView(source, R.id.achievements_badge_info_overlay, "field 'achievements_badge_info_overlay'");
    target.achievements_badge_info_overlay = finder.castView(view, R.id.achievements_badge_info_overlay, "field 'achievements_badge_info_overlay'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity stops holding references
   * to the old view hierarchy, and any use of these fields after unbind meets null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.gamification_recyclerview = null;
    target.gamification_info_view = null;
    target.swipe_container = null;
    target.achievements_currentlevel_num = null;
    target.achievements_currentlevel_text = null;
    target.achievements_points_needed_num = null;
    target.achievements_points_needed_text = null;
    target.achievements_totalscore_num = null;
    target.achievements_totalscore_text = null;
    target.gamification_progress_bar_full = null;
    target.gamification_progress_bar = null;
    target.achievements_badge_info_overlay = null;
  }
}
