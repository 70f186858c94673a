/*
 * Connects the layout field of a FilterRowLayout to the view with id filter_section_layout through
 * a ButterKnife finder, and clears that field again on unbind.
 */
package de.torvaro.app.widget.searchfilters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * ButterKnife ViewBinder for {@link FilterRowLayout}
 *
 */
public class FilterRowLayout$$ViewBinder<T extends FilterRowLayout> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent, so after bind the layout field is set; the
        // string names the field in that failure message.
        View view = finder.findRequiredView(source, R.id.filter_section_layout, "field 'layout'");
        target.layout = finder.castView(view, R.id.filter_section_layout, "field 'layout'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the field is null again.
        target.layout = null;
    }
}
