/*
 * Holds app settings, user settings, a user and id strings; nothing in this class sets them, and
 * getIsUserLocked reports false when prv_users_id is null instead of failing.
 */
package de.torvaro.app.model;

public class ConfirmResponse
{
	AppSettings appsettings;
	Settings settings_id;
	String authenticatedas;
	User prv_users_id;
	String userid;
	String sessionid;
	String sessionlanguage;

	public AppSettings getAppSettingsFromResponse()
	{
		return this.appsettings;
	}
	public Settings getUserSettingsFromResponse()
	{
		return this.settings_id;
	}
	public String getAuthenticatedAs() { return this.authenticatedas; }

	public boolean getIsUserLocked() { return this.prv_users_id != null ? this.prv_users_id.locked : false; }
	public String getUserId() { return this.userid; }
	public String getSessionId() { return this.sessionid; }
}
