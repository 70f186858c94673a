/*
 * Holds a profile, a contact flag, a level and a badge list, read through getters; getBadges hands
 * back the stored list itself, so changes to it show up here.
 */
package de.torvaro.app.model;

import java.util.ArrayList;

public class UserInfo
{
    boolean ismycontact;
    Profile profile;
    int level;
    ArrayList<Badge> badges;

    public boolean ismycontact()
    {
        return ismycontact;
    }

    public Profile getProfile()
    {
        return profile;
    }

    public int getLevel()
    {
        return level;
    }

    public ArrayList<Badge> getBadges()
    {
        return badges;
    }
}
