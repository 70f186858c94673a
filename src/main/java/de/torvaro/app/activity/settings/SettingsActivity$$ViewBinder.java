/*
 * Connects a SettingsActivity instance to the views of its inflated layout and detaches it again.
 * bind looks up each view by resource id through the Finder, casts it to the field's widget type,
 * stores it on the target and wires one click handler. unbind clears the same fourteen fields.
 * bind has to run before the activity touches any of these fields, because they are declared
 * without a value and start out null; after unbind they are null again.
 */
package de.torvaro.app.activity.settings;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.torvaro.app.R;
import de.torvaro.app.widget.SayaRocket;

/**
 * Writes straight into the package-visible fields of the target, so this binder has to stay in the
 * same package as SettingsActivity. The type parameter lets it serve subclasses as well.
 */
public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each required lookup stops binding with an error
        // naming the field if the id is not found in source, and castView likewise fails if the
        // view has another type, so a layout missing any of these ids cannot be bound.
        View view;
        view = finder.findRequiredView(source, R.id.profile_spinner_wrapper, "field 'profile_spinner_wrapper'");
        target.profile_spinner_wrapper = (LinearLayout) finder.castView(view, R.id.profile_spinner_wrapper, "field 'profile_spinner_wrapper'");
        view = finder.findRequiredView(source, R.id.profile_spinner, "field 'profile_spinner'");
        target.profile_spinner = (ProgressBar) finder.castView(view, R.id.profile_spinner, "field 'profile_spinner'");
        view = finder.findRequiredView(source, R.id.profile_content_scrollview, "field 'profile_content_scrollview'");
        target.profile_content_scrollview = (ScrollView) finder.castView(view, R.id.profile_content_scrollview, "field 'profile_content_scrollview'");
        view = finder.findRequiredView(source, R.id.loadingtext, "field 'loadingtext'");
        target.loadingtext = (TextView) finder.castView(view, R.id.loadingtext, "field 'loadingtext'");
        view = finder.findRequiredView(source, R.id.settings_check_pushservices, "field 'settings_check_pushservices'");
        target.settings_check_pushservices = (SwitchCompat) finder.castView(view, R.id.settings_check_pushservices, "field 'settings_check_pushservices'");
        view = finder.findRequiredView(source, R.id.settings_check_pushsounds, "field 'settings_check_pushsounds'");
        target.settings_check_pushsounds = (SwitchCompat) finder.castView(view, R.id.settings_check_pushsounds, "field 'settings_check_pushsounds'");
        view = finder.findRequiredView(source, R.id.settings_check_pushpreview, "field 'settings_check_pushpreview'");
        target.settings_check_pushpreview = (SwitchCompat) finder.castView(view, R.id.settings_check_pushpreview, "field 'settings_check_pushpreview'");
        view = finder.findRequiredView(source, R.id.settings_check_pushvotes, "field 'settings_check_pushvotes'");
        target.settings_check_pushvotes = (SwitchCompat) finder.castView(view, R.id.settings_check_pushvotes, "field 'settings_check_pushvotes'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.settings_hooms_filter_textview, "field 'settings_hooms_filter_textview'");
        target.settings_hooms_filter_textview = (TextView) finder.castView(view, R.id.settings_hooms_filter_textview, "field 'settings_hooms_filter_textview'");
        view = finder.findRequiredView(source, R.id.settings_versioncodes, "field 'settings_versioncodes'");
        target.settings_versioncodes = (TextView) finder.castView(view, R.id.settings_versioncodes, "field 'settings_versioncodes'");
        view = finder.findRequiredView(source, R.id.account_but_remove_data_dev, "field 'account_but_remove_data_dev'");
        target.account_but_remove_data_dev = (TextView) finder.castView(view, R.id.account_but_remove_data_dev, "field 'account_but_remove_data_dev'");
        // The description for this lookup names both the field and the click method, because this
        // one view is used for both.
        view = finder.findRequiredView(source, R.id.account_but_removeaccount_description, "field 'account_but_removeaccount_description' and method 'deleteAccountConfirmDialog'");
        target.account_but_removeaccount_description = (TextView) finder.castView(view, R.id.account_but_removeaccount_description, "field 'account_but_removeaccount_description'");
        // Taps on the delete-account text go to deleteAccountConfirmDialog with the tapped view.
        // The debouncing listener drops a tap that arrives while one is still being handled, so a
        // quick double tap starts only one user-info request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteAccountConfirmDialog(view);
            }
        });
        view = finder.findRequiredView(source, R.id.sayaRocket, "field 'sayaRocket'");
        target.sayaRocket = (SayaRocket) finder.castView(view, R.id.sayaRocket, "field 'sayaRocket'");
    }

    /**
     * Drops each view reference held by the target. The click listener set in bind stays attached
     * to the view itself.
     */
    @Override
    public void unbind(T target) {
        target.profile_spinner_wrapper = null;
        target.profile_spinner = null;
        target.profile_content_scrollview = null;
        target.loadingtext = null;
        target.settings_check_pushservices = null;
        target.settings_check_pushsounds = null;
        target.settings_check_pushpreview = null;
        target.settings_check_pushvotes = null;
        target.toolbar = null;
        target.settings_hooms_filter_textview = null;
        target.settings_versioncodes = null;
        target.account_but_remove_data_dev = null;
        target.account_but_removeaccount_description = null;
        target.sayaRocket = null;
    }
}
