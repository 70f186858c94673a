/*
 * Sets a menu item's action view to an icon with a round count badge. The badge layout is inflated
 * the first time and reused on later calls. The badge colour comes from a BadgeStyle, whose colour
 * resource is resolved against the activity on each update.
 */
package de.torvaro.app.widget.actionitembadge;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvaro.app.R;

/**
 * A toolbar item showing an icon with a count badge (layout menu_action_item_badge as the item's
 * action view).
 */
public class ActionItemBadge {

    public enum BadgeStyles {
        /**
         * This is the only predefined style. Its colour is a resource id, turned into a colour
         * value only when update draws the badge.
         */
        COLORACCENT(new BadgeStyle(R.color.colorSecondaryOne));

        private final BadgeStyle style;

        BadgeStyles(BadgeStyle style) {
            this.style = style;
        }

        public BadgeStyle getStyle() {
            return style;
        }
    }

    public static class BadgeStyle {
        @ColorRes final int color;

        BadgeStyle(@ColorRes int color) {
            this.color = color;
        }
    }

    /**
     * Integer.MIN_VALUE as badgeCount hides the badge.
     */
    public static void update(Activity activity, MenuItem menuItem, Drawable icon, BadgeStyle style, int badgeCount) {
        if (menuItem.getActionView() == null) {
            menuItem.setActionView(R.layout.menu_action_item_badge);
        }
        View actionView = menuItem.getActionView();
        ((ImageView) actionView.findViewById(R.id.menu_badge_icon)).setImageDrawable(icon);
        TextView badge = (TextView) actionView.findViewById(R.id.menu_badge);
        // Only this exact value hides the badge; zero and negative counts are still shown as their
        // decimal text.
        if (badgeCount == Integer.MIN_VALUE) {
            badge.setVisibility(View.GONE);
        } else {
            // A fresh oval is built on every visible update, so a different style passed on a
            // later call takes effect.
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(ContextCompat.getColor(activity, style.color));
            badge.setBackground(background);
            badge.setText(String.valueOf(badgeCount));
            badge.setVisibility(View.VISIBLE);
        }
    }
}
