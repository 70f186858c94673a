/*
 * Holds a title and an ordered list of items, each with name, icon, action and actiontarget
 * strings. @Parcel lets the wrapper classes read and set the package-private fields directly.
 */
package de.torvaro.app.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Onboarding {
    @Parcel
    public static class OnboardingItem {
        String name;
        String icon;
        String action;
        String actiontarget;
        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getAction() {
            return action;
        }

        public String getActiontarget() {
            return actiontarget;
        }
    }
    List<OnboardingItem> data;
    String title;

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up here. It is null when no list
     * was set.
     */
    public List<OnboardingItem> getData() {
        return data;
    }
}
