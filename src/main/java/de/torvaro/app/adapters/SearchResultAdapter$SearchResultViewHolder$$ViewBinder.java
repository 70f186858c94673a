/*
 * Copies the views of one search-result row into the fields of a SearchResultViewHolder, and
 * clears them again. bind looks up seventeen view ids in the source through the ButterKnife
 * Finder, casts each view to its field's declared type and stores it. unbind sets the same
 * seventeen fields to null. ButterKnife.bind in the holder's constructor locates this class by its
 * name. The constructor reads generic_row_info_wrapper straight after that call, so bind must have
 * set every field by the time it returns.
 */
package de.torvaro.app.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * The type bound T lets the same binder fill a SearchResultViewHolder or any subclass of it,
 * because every write goes through fields declared on SearchResultViewHolder.
 */
public class SearchResultAdapter$SearchResultViewHolder$$ViewBinder<T extends SearchResultAdapter.SearchResultViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Each pair of calls works the same way. findRequiredView fails with an error that quotes the
     * description text if the id is missing from source. castView fails with that text if the view
     * is not of the field's type. So a layout that lacks any one of these ids stops the row holder
     * from being built.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local holds each looked-up view only until it is cast and stored, then the next
        // lookup reuses it.
        View view;
        view = finder.findRequiredView(source, R.id.generic_row_text, "field 'viewpager_generic_row_text'");
        target.viewpager_generic_row_text = finder.castView(view, R.id.generic_row_text, "field 'viewpager_generic_row_text'");

        view = finder.findRequiredView(source, R.id.viewpager_generic_row_comments_text, "field 'viewpager_generic_row_comments_text'");
        target.viewpager_generic_row_comments_text = finder.castView(view, R.id.viewpager_generic_row_comments_text, "field 'viewpager_generic_row_comments_text'");

        view = finder.findRequiredView(source, R.id.viewpager_generic_row_comments_icon, "field 'viewpager_generic_row_comments_icon'");
        target.viewpager_generic_row_comments_icon = finder.castView(view, R.id.viewpager_generic_row_comments_icon, "field 'viewpager_generic_row_comments_icon'");

        view = finder.findRequiredView(source, R.id.viewpager_generic_row_location_icon, "field 'viewpager_generic_row_location_icon'");
        target.viewpager_generic_row_location_icon = finder.castView(view, R.id.viewpager_generic_row_location_icon, "field 'viewpager_generic_row_location_icon'");

        view = finder.findRequiredView(source, R.id.viewpager_generic_row_location, "field 'viewpager_generic_row_location'");
        target.viewpager_generic_row_location = finder.castView(view, R.id.viewpager_generic_row_location, "field 'viewpager_generic_row_location'");

        view = finder.findRequiredView(source, R.id.viewpager_generic_row_date, "field 'viewpager_generic_row_date'");
        target.viewpager_generic_row_date = finder.castView(view, R.id.viewpager_generic_row_date, "field 'viewpager_generic_row_date'");

        // The id list_row_hoom_image goes into the field viewpager_generic_row_thumbnail. Because
        // the description names the field and not the id, an error message points to the Java
        // field.
        view = finder.findRequiredView(source, R.id.list_row_hoom_image, "field 'viewpager_generic_row_thumbnail'");
        target.viewpager_generic_row_thumbnail = finder.castView(view, R.id.list_row_hoom_image, "field 'viewpager_generic_row_thumbnail'");

        view = finder.findRequiredView(source, R.id.hoom_wrapper, "field 'hoom_wrapper'");
        target.hoom_wrapper = finder.castView(view, R.id.hoom_wrapper, "field 'hoom_wrapper'");

        view = finder.findRequiredView(source, R.id.viewpager_row_thumbnail_wrapper, "field 'viewpager_row_thumbnail_wrapper'");
        target.viewpager_row_thumbnail_wrapper = finder.castView(view, R.id.viewpager_row_thumbnail_wrapper, "field 'viewpager_row_thumbnail_wrapper'");

        view = finder.findRequiredView(source, R.id.torvaro_text_info_layout, "field 'torvaro_text_info_layout'");
        target.torvaro_text_info_layout = finder.castView(view, R.id.torvaro_text_info_layout, "field 'torvaro_text_info_layout'");

        view = finder.findRequiredView(source, R.id.viewpager_generic_row_stream, "field 'viewpager_generic_row_stream'");
        target.viewpager_generic_row_stream = finder.castView(view, R.id.viewpager_generic_row_stream, "field 'viewpager_generic_row_stream'");

        view = finder.findRequiredView(source, R.id.txt_owner_company_icon, "field 'txt_owner_company_icon'");
        target.txt_owner_company_icon = finder.castView(view, R.id.txt_owner_company_icon, "field 'txt_owner_company_icon'");

        view = finder.findRequiredView(source, R.id.txt_owner_company, "field 'txt_owner_company'");
        target.txt_owner_company = finder.castView(view, R.id.txt_owner_company, "field 'txt_owner_company'");

        // The id layout_owner_company is stored in rl_owner_company, so the id and the field name
        // differ.
        view = finder.findRequiredView(source, R.id.layout_owner_company, "field 'rl_owner_company'");
        target.rl_owner_company = finder.castView(view, R.id.layout_owner_company, "field 'rl_owner_company'");

        // The id userprofile_icon_holder is stored in grid_user_icon, the avatar ImageView that
        // the adapter shows or hides per row.
        view = finder.findRequiredView(source, R.id.userprofile_icon_holder, "field 'grid_user_icon'");
        target.grid_user_icon = finder.castView(view, R.id.userprofile_icon_holder, "field 'grid_user_icon'");

        // The holder constructor reads this field's weight sum to keep its default, so it must be
        // bound before that read.
        view = finder.findRequiredView(source, R.id.generic_row_info_wrapper, "field 'generic_row_info_wrapper'");
        target.generic_row_info_wrapper = finder.castView(view, R.id.generic_row_info_wrapper, "field 'generic_row_info_wrapper'");

        view = finder.findRequiredView(source, R.id.stream_label_wrapper, "field 'stream_label_wrapper'");
        target.stream_label_wrapper = finder.castView(view, R.id.stream_label_wrapper, "field 'stream_label_wrapper'");

    }

    /**
     * Nulls each field that bind set, in the same order, so the holder keeps no view references
     * afterwards. Any later bind of a row to this holder would then hit null fields until bind
     * runs again.
     */
    @Override
    public void unbind(T target) {
        target.viewpager_generic_row_text = null;
        target.viewpager_generic_row_comments_text = null;
        target.viewpager_generic_row_comments_icon = null;
        target.viewpager_generic_row_location_icon = null;
        target.viewpager_generic_row_location = null;
        target.viewpager_generic_row_date = null;
        target.viewpager_generic_row_thumbnail = null;
        target.hoom_wrapper = null;
        target.viewpager_row_thumbnail_wrapper = null;
        target.torvaro_text_info_layout = null;
        target.viewpager_generic_row_stream = null;
        target.txt_owner_company_icon = null;
        target.txt_owner_company = null;
        target.rl_owner_company = null;
        target.grid_user_icon = null;
        target.generic_row_info_wrapper = null;
        target.stream_label_wrapper = null;


    }
}
