/*
 * Wires the badge cell's views into BadgesAdapter.ViewHolder: bind looks up the wrapper and image
 * by id within source and stores them in the holder's fields, and unbind sets both fields back to
 * null.
 */
package de.torvaro.app.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class BadgesAdapter$ViewHolder$$ViewBinder<T extends BadgesAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, so a cell layout missing either view fails at bind time.
        view = finder.findRequiredView(source, R.id.achievement_wrapper, "field " +
                "'achievement_wrapper'");
        target.achievement_wrapper = finder.castView(view, R.id.achievement_wrapper, "field " +
                "'achievement_wrapper'");
        view = finder.findRequiredView(source, R.id.achievement_image, "field "
                + "'achievement_image'");
        target.achievement_image = finder.castView(view, R.id.achievement_image, "field "
                + "'achievement_image'");
    }

    @Override
    public void unbind(T target) {
        target.achievement_wrapper = null;
        target.achievement_image = null;
    }
}
