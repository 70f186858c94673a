/*
 * Binds the list view and toolbar of the search-terms screen to the activity's fields and clears
 * them again. bind looks up each view by id in the source, casts it and assigns it to the target
 * field. unbind nulls the same two fields, so bind must run before the views are used.
 */
package de.torvaro.app.activity.settings;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * Class that performs ButterKnife binding of view's in <code>SearchTermsListActivity</code>
 */
public class SearchTermsListActivity$$ViewBinder<T extends SearchTermsListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails instead of returning null when the id is absent from the source,
        // so a layout without this view stops at binding time.
        view = (View) finder.findRequiredView(source, R.id.filterlist_recyclerview, "field 'filterlist_recyclerview'");
        target.filterlist_recyclerview = finder.castView(view, R.id.filterlist_recyclerview, "field 'filterlist_recyclerview'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both references lets the views be released once the target is unbound.
        target.filterlist_recyclerview = null;
        target.toolbar = null;
    }
}
