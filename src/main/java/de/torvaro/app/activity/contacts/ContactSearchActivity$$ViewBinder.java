/*
 * Binds the contact search screen's seven views (toolbar, search field, results list, swipe
 * container, info text, spinner wrapper and spinner) into the target activity's fields, and nulls
 * them again on unbind. Each view is fetched as required by its resource id, then cast with an
 * explicit type argument to the field's type. The quoted field text identifies the field in the
 * finder's error message if a lookup or cast fails.
 */
package de.torvaro.app.activity.contacts;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

public class ContactSearchActivity$$ViewBinder<T extends ContactSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // The explicit type argument sets the cast target; the search field is stored in mSearchView,
    // although its id is contacts_search_view.
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.contacts_search_view, "field 'mSearchView'");
    target.mSearchView = finder.<SearchView>castView(view, R.id.contacts_search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.contact_search_list_recyclerview, "field 'contact_search_list_recyclerview'");
    target.contact_search_list_recyclerview = finder.<RecyclerView>castView(view, R.id.contact_search_list_recyclerview, "field 'contact_search_list_recyclerview'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    // The swipe container is cast to the app's own TorvaroSwipeRefreshLayout, so the layout must
    // use that class for this id.
    target.swipe_container = finder.<TorvaroSwipeRefreshLayout>castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.info_text_view, "field 'info_text_view'");
    target.info_text_view = finder.<TextView>castView(view, R.id.info_text_view, "field 'info_text_view'");
    view = finder.findRequiredView(source, R.id.spinner_wrapper, "field 'spinner_wrapper'");
    target.spinner_wrapper = finder.<LinearLayout>castView(view, R.id.spinner_wrapper, "field 'spinner_wrapper'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.<ProgressBar>castView(view, R.id.spinner, "field 'spinner'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mSearchView = null;
    target.contact_search_list_recyclerview = null;
    target.swipe_container = null;
    target.info_text_view = null;
    target.spinner_wrapper = null;
    target.spinner = null;
  }
}
