/*
 * Holds session, user, admin and settings values behind getters only, so its package-private
 * fields can be set only from this package or by reflection. sessionlanguage and prv_users_id have
 * no getter.
 */
package de.torvaro.app.model;

import java.util.ArrayList;

public class UserLoginResponse
{

    String authenticatedas;
    String sessionid;
    String userid;
    boolean superadmin;
    String superadmintimelineurl;
    AppSettings appsettings;
    Settings settings_id;
    ArrayList<LocationModel> locations_id;
    String sessionlanguage;
    User prv_users_id;

    public String getAuthenticatedAs()
    {
        return authenticatedas;
    }

    public String getSessionId()
    {
        return sessionid;
    }

    public String getUserId()
    {
        return userid;
    }

    public boolean getSuperAdmin()
    {
        return superadmin;
    }

    public String getSuperAdminTimelineUrl()
    {
        return superadmintimelineurl;
    }

    public AppSettings getAppSettings()
    {
        return appsettings;
    }

    /**
     * Returns the settings_id field under another name; the value is the Settings object itself,
     * not an id.
     */
    public Settings getUserSettings()
    {
        return settings_id;
    }

    public ArrayList<LocationModel> getLocationsArray()
    {
        return locations_id;
    }
}
