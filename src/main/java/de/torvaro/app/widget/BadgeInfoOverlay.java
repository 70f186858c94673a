/*
 * A hidden overlay that displays one badge: its fade colour as the background, its title and
 * image, and one row per level, each row with its own title, colour and image. showBadge fills the
 * overlay and reveals it. A tap on the overlay or on its inner panel hides it and forgets the
 * badge. The badge on screen is saved with Parceler in a Bundle next to the parent state, so after
 * a restore the same badge is shown again.
 */
package de.torvaro.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.model.Badge;
import de.torvaro.app.modules.GlideApp;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Simple overlay that shows information about an achievement and it's different levels.
 */

public class BadgeInfoOverlay extends FrameLayout implements View.OnClickListener {
    private static final String IS_BADGE_BEING_SHOWN = "badgeBeingShown";

    @Bind(R.id.badge_overlay_wrapper) LinearLayout badge_overlay_wrapper;
    @Bind(R.id.badge_overlay_scrollview) ScrollView badge_overlay_scrollview;
    @Bind(R.id.badge_title) TextView badge_title;
    @Bind(R.id.badge_image) ImageView badge_image;
    @Bind(R.id.badge_level_list_wrapper) LinearLayout badge_level_list_wrapper;
    @Bind(R.id.badge_overlay) LinearLayout badge_overlay;

    private Badge badgeBeingShown;

    public BadgeInfoOverlay(Context context) {
        super(context);
        init();
    }

    public BadgeInfoOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeInfoOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putParcelable(IS_BADGE_BEING_SHOWN, Parcels.wrap(badgeBeingShown));

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a Bundle goes to super unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            badgeBeingShown = Parcels.unwrap(bundle.getParcelable(IS_BADGE_BEING_SHOWN));

            // The bound views already exist because every constructor runs init, so showBadge can
            // run during restore.
            if(badgeBeingShown != null) {
                showBadge(badgeBeingShown);
            }

            // Only the inner parent state goes to super, because View.onRestoreInstanceState
            // rejects a state that is not its own saved-state type, and the wrapping Bundle is
            // not.
            state = bundle.getParcelable("superState");
        }

        super.onRestoreInstanceState(state);
    }

    private void init() {
        // The layout is inflated into this view before binding because ButterKnife finds the
        // fields among these children, and the listener on badge_overlay needs that binding first.
        inflate(getContext(), R.layout.widget_badge_overlay, this);
        ButterKnife.bind(this);

        this.setVisibility(View.GONE);
        this.setOnClickListener(this);
        badge_overlay.setOnClickListener(this);
    }

    public void showBadge(Badge badge) {
        this.badgeBeingShown = badge;

        badge_overlay_wrapper.setBackgroundColor(badge.getFadeColor());
        badge_title.setText(badge.getTitle());
        GlideApp.with(getContext())
                .load(badge.getImageUrl())
                .into(badge_image);

        // Old rows are removed first so that showing a second badge, or showing one again after a
        // restore, does not stack its levels under the earlier ones.
        badge_level_list_wrapper.removeAllViews();
        ArrayList<Badge.BadgeLevel> levels = badge.getLevels();

        // A badge with no level list shows only its title and image; a badge with three levels
        // gets three rows.
        if(levels != null) {
            for (Badge.BadgeLevel level : levels) {
                LinearLayout achievementLevel = (LinearLayout)inflate(getContext(), R.layout.widget_cell_achievement_level, null);

                TextView textView = (TextView)achievementLevel.findViewById(R.id.achievement_level_description);
                textView.setText(level.getTitle());
                textView.setTextColor(level.getTitleColor());

                ImageView imageView = (ImageView)achievementLevel.findViewById(R.id.achievement_level_image);
                GlideApp.with(getContext())
                        .load(level.getImageUrl())
                        .into(imageView);

                badge_level_list_wrapper.addView(achievementLevel);
            }
        }

        this.setVisibility(View.VISIBLE);
    }


    //region listeners

    @Override
    public void onClick(View v) {
        // Clearing the badge means later saves carry no badge, so a restore does not show it
        // again.
        badgeBeingShown = null;
        this.setVisibility(View.GONE);
    }

    //endregion
}
