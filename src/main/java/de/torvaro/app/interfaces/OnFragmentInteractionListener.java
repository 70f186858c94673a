/*
 * Defines the calls a fragment makes to switch screens. loadFragment takes a top-level Section or
 * a Subsection, an argument Bundle and an animation type, and the Subsection variant also chooses
 * whether the change joins the back stack. updateDrawerMenu takes the fragment being shown.
 */
package de.torvaro.app.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.torvaro.app.activity.AbstractDrawerActivity;

/**
 * Lets fragments load other fragments and update the drawer menu.
 */
public interface OnFragmentInteractionListener {
    void updateDrawerMenu(Fragment fragment);

    void loadFragment(Section section, Bundle argsBundle, AbstractDrawerActivity.AnimationType fromswiperight);

    void loadFragment(Subsection sub, Bundle args, AbstractDrawerActivity.AnimationType animationType, boolean addToBackStack);

    public enum Section {
        HOME,
        CONVERSATIONS,
        LOCATIONS
    }

    public enum Subsection {
        HOME,
        HOOMS,
        RULES,
        COMMENTS,
        CHAT_LIST,
        CHAT,
        CREATE_HOOM,
        EDIT_LOCATION,
        WEBVIEW,
        HOOM,
        DETAILSVIEW
    }
}
