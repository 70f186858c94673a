/*
 * Read-only result holding a profile id, a verified flag and a verified_as value, exposed through
 * getters.
 */
package de.torvaro.app.model;

public class VerifyProfileResponse
{
    String profileid;
    boolean verified;
    String verified_as;

    public String getProfileid()
    {
        return profileid;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public String getVerified_as()
    {
        return verified_as;
    }
}
