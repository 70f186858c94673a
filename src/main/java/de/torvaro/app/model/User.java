/*
 * Holds user, userid, userdisplayname and locked values; only user and userdisplayname can be read
 * through getters.
 */
package de.torvaro.app.model;

public class User
{
    String user;
    String userid;
    String userdisplayname;
    boolean locked;

    public String getUser()
    {
        return user;
    }

    public String getUserDisplayName()
    {
        return userdisplayname;
    }
}
