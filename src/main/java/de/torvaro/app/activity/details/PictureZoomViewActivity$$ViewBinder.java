/*
 * Binds PictureZoomViewActivity's views with ButterKnife. bind finds each required view by id in
 * the source, casts it into the matching target field, and puts a debounced click listener on the
 * root layout that forwards to Onclick. unbind nulls all five fields so the activity no longer
 * holds on to the views.
 */
package de.torvaro.app.activity.details;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.torvaro.app.R;

public class PictureZoomViewActivity$$ViewBinder<T extends PictureZoomViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.big_image, "field 'big_image'");
        target.big_image = finder.castView(view, R.id.big_image, "field 'big_image'");
        // The description string is what findRequiredView reports when the id is absent; here it
        // names both the field and the method bound to this view.
        view = finder.findRequiredView(source, R.id.activity_profile_pic_dialog, "field 'activity_profile_pic_dialog' and method 'Onclick'");
        target.activity_profile_pic_dialog = finder.castView(view, R.id.activity_profile_pic_dialog, "field 'activity_profile_pic_dialog'");
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a burst of
        // taps on the background calls Onclick, and with it onBackPressed, just once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.Onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.attachment_thumbnail_progressbar, "field 'loader'");
        target.loader = finder.castView(view, R.id.attachment_thumbnail_progressbar, "field 'loader'");
        view = finder.findRequiredView(source, R.id.gif_stamp, "field 'gif_stamp'");
        target.gif_stamp = finder.castView(view, R.id.gif_stamp, "field 'gif_stamp'");
        view = finder.findRequiredView(source, R.id.giphy_water_mark, "field 'giphy_water_mark'");
        target.giphy_water_mark = finder.castView(view, R.id.giphy_water_mark, "field 'giphy_water_mark'");
    }

    /**
     * Clears only the view fields; the click listener stays attached to the root layout view
     * itself.
     */
    @Override public void unbind(T target) {
        target.big_image = null;
        target.activity_profile_pic_dialog = null;
        target.loader = null;
        target.gif_stamp = null;
        target.giphy_water_mark = null;
    }
}
