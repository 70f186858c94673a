/*
 * Read-only holder of a verified_as value, its label and an active flag, exposed through getters.
 */
package de.torvaro.app.model;

public class VerificationReasonsResponse
{
    private String verified_as;
    private String label;
    private boolean active;

    public String getVerifiedAs()
    {
        return verified_as;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean getIsActive()
    {
        return active;
    }
}
