package de.torvaro.app.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.R;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.model.Profile;
import de.torvaro.app.model.ProfileColor;
import de.torvaro.app.model.Settings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;

import javax.inject.Singleton;

/**
 * All values live in one private preferences file. Simple values are keyed by the enums below, and
 * objects are stored as Gson JSON strings.
 */
@Singleton
public class TorvaroPreferencesManager {
	
	private final Context appContext;
	private final IDFactory idFactory;
	private final Gson gson;
	
	private static final String PREFS_TAG = "torvaroPrefs";
	
	public TorvaroPreferencesManager (Context appContext, Gson gson, IDFactory idFactory) {
		this.appContext = appContext;
		this.gson = gson;
		this.idFactory = idFactory;
	}
	
	/**
	 * 
	 * @return Main SharedPreferences object
	 */
	protected SharedPreferences getSharedPreferences() {
		// MODE_PRIVATE limits the file to this app. Android returns the same cached instance for
		// the same name within a process.
		return appContext.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
	}
	
	// ---------------------------------------------
	// ------------- getters and setters -------------
	// ---------------------------------------------
	// simple values are keyed by enums, custom objects are stored as JSON strings (with Gson)
	
	public enum StringPref {
		AUTH_USERNAME, AUTH_PASSWORDHASH, AUTH_SESSIONID,
		TC_VERSION_ACCEPTED, TC_VERSION_ACCEPTED_DATE,
		LAST_AUTHENTICATEDAS, AUTHENTICATED_GCM_CONFIRM_ID, REG_ID, PROPERTY_DEVICEID_FOR_GCM, USERID, INSTANCE_ID, SA_TIMELINE_URL,
		LAST_SERVER_REFRESH_TIMESTAMP, DEVICEID_TRANSITION;
		
		
		/**
		 * @return the SharedPreferences key of this preference
		 */
		public String getKey() {
	    	// These strings are the persisted key names, so renaming one orphans the stored value.
	    	// Keys must stay unique across all four enums, because they share one file and
	    	// clearAllPreferences matches them by string.
	    	switch(this) {
	    	case LAST_AUTHENTICATEDAS: 
	    		return "pref_last_authenticatedas";
	    	case AUTHENTICATED_GCM_CONFIRM_ID: 
	    		return "pref_authenticated_gcm_confirm_id";
	    	case REG_ID: 
	    		return "pref_gcm_reg_id";
	    	case INSTANCE_ID: 
	    		return "pref_instance_id";
	    	case SA_TIMELINE_URL: 
	    		return "sa_timeline_url";
	    	case LAST_SERVER_REFRESH_TIMESTAMP:
	    		return "last_server_refresh_timestamp";
	    	case PROPERTY_DEVICEID_FOR_GCM:
	    		return "property_deviceid_for_gcm";
	    	case AUTH_USERNAME:
	    		return "auth_username";
	    	case AUTH_PASSWORDHASH:
	    		return "auth_password_hash";
	    	case AUTH_SESSIONID:
	    		return "auth_sessionid";
	    	case USERID:
	    		return "rest_userid";
	    	case TC_VERSION_ACCEPTED:
	    		return "tcversion_accepted";
	    	case TC_VERSION_ACCEPTED_DATE:
	    		return "tcversion_accepted_date";
	    	case DEVICEID_TRANSITION:
	    		return "deviceid_transition";	    	
	    	}
	    	return "THIS_IS_BAD";
		}
	}
	public void storeString(StringPref stringPref, String string) {
		String key = stringPref.getKey();
		
		// if String != null, put, otherwise clear
		if (string != null) {
			// apply() writes to disk asynchronously, but the in-memory value changes at once, so a
			// following getString already sees it.
			getSharedPreferences().edit().putString(key, string).apply();
		} else {
			getSharedPreferences().edit().remove(key).apply();
		}
	}
	public String getString(StringPref stringPref) {
		return getSharedPreferences().getString(stringPref.getKey(), null);
	}
	
	
	public enum IntPref {
		LOCATION_ALWAYSONRANGE, TOOLTIP_COUNTER_ADD_CONTACT_ANONYMOUS, TOOLTIP_COUNTER_ADD_CONTACT_WITH_PROFILE, APP_VERSION;
		
		public String getKey() {
	    	switch(this) {
	    	case LOCATION_ALWAYSONRANGE: 
	    		return "location_alwaysonrange";
	    	case APP_VERSION: 
	    		return "app_version";

	    	case TOOLTIP_COUNTER_ADD_CONTACT_ANONYMOUS:
	    		return "tooltip_counter_add_contact_anonymous";
	    	case TOOLTIP_COUNTER_ADD_CONTACT_WITH_PROFILE:
	    		return "tooltip_counter_add_contact_with_profile";
	    	}
	    	return "THIS_IS_BAD";
		}
	}
	public void storeInt(IntPref intPref, int i) {
		String key = intPref.getKey();
		
		// if Integer != (not initialized), put, otherwise clear
		if (i != Integer.MIN_VALUE) {
			getSharedPreferences().edit().putInt(key, i).apply();
		} else {
			getSharedPreferences().edit().remove(key).apply();
		}
	}
	public int getInt (IntPref intPref, int defaultValue) {
		return getSharedPreferences().getInt(intPref.getKey(), defaultValue);
	}
	
	
	public enum BoolPref {
		TUTORIAL_DONE, GCM_NEW_TOKEN, GCM_CONFIRMED, IS_SA, 
		ALREADY_TRIED_TO_IMPROVE_LOCATION;
		
		public String getKey() {
	    	switch(this) {
	    	case TUTORIAL_DONE: 
	    		return "tutorial_done";
	    	case GCM_NEW_TOKEN: 
	    		return "gcm_new_token";
	    	case GCM_CONFIRMED: 
	    		return "gcm_confirmed";
	    	case IS_SA:
	    		return "is_sa";
	    	case ALREADY_TRIED_TO_IMPROVE_LOCATION:
	    		return "already_tried_to_improve_location";
	    	}
	    	return "THIS_IS_BAD";
		}
	}
	public void storeBool(BoolPref boolPref, boolean b) {
		// This always writes a value. Use clearBoolPref to remove the key.
		getSharedPreferences().edit().putBoolean(boolPref.getKey(), b).apply();
	}
	public void clearBoolPref(BoolPref boolPref) {
		getSharedPreferences().edit().remove(boolPref.getKey()).apply();
	}
	public void clearStringPref(StringPref stringPref) {
		getSharedPreferences().edit().remove(stringPref.getKey()).apply();
	}
	/**
	 * def is unboxed, so it must be non-null.
	 */
	public boolean getBool(BoolPref boolPref, Boolean def) {
		return getSharedPreferences().getBoolean(boolPref.getKey(), def);
	}
	
	
	
	public enum CustomObjectPref { 
		APP_SETTINGS, USER_SETTINGS, LOCATIONS_ARRAY, CHOSEN_LOCATION;
		
		
		public String getKey() {
	    	switch(this) {
	    	case APP_SETTINGS: 
	    		return "appsettings";
	    	case USER_SETTINGS: 
	    		return "usersettings";
	    	case LOCATIONS_ARRAY: 
	    		return "locations_array";
	    	case CHOSEN_LOCATION: 
	    		return "chosen_location";
	    	}
	    	return "THIS_IS_BAD";
		}
		
		
	}
	
	
	
	/**
	 * Store appSettings (currently as json string)
	 * @param appSettings
	 */
	public void storeAppSettings(AppSettings appSettings) {
		String key = CustomObjectPref.APP_SETTINGS.getKey();
		if (appSettings != null) {
			getSharedPreferences().edit().putString(key, gson.toJson(appSettings)).apply();
		} else {
			getSharedPreferences().edit().remove(key).apply();
		}
	}
	
	/**
	 * Returns app settings object
	 * @return
	 */
	public AppSettings getAppSettings() {
		String appSettingsString = getSharedPreferences().getString(CustomObjectPref.APP_SETTINGS.getKey(), null);
		AppSettings ret = null;
		try {
			// A missing key gives null, and malformed JSON is swallowed and also gives null. The
			// stored string is left as it is.
			ret = gson.fromJson(appSettingsString, AppSettings.class);
		} catch (JsonSyntaxException e) {
			// do nothing
		}
		return ret;
	}
	
	
	/**
	 * store user settings (currently as json string)
	 * @param userSettings
	 */
	public void storeUserSettings(Settings userSettings) {
		String key = CustomObjectPref.USER_SETTINGS.getKey();
		if (userSettings != null) {
			getSharedPreferences().edit().putString(key, gson.toJson(userSettings)).apply();
		} else {
			getSharedPreferences().edit().remove(key).apply();
		}
	}
	
	/**
	 * Returns user settings object
	 * @return
	 */
	public Settings getUserSettings() {
		String userSettingsString = getSharedPreferences().getString(CustomObjectPref.USER_SETTINGS.getKey(), null);
		Settings settings = null;
		try {
			settings = gson.fromJson(userSettingsString, Settings.class);
		} catch (JsonSyntaxException e) {
			// do nothing
		}
		return settings;
	}
	
	/**
	 * store locations array
	 * @param locationsArray
	 */
	public void storeLocationsArray(ArrayList<LocationModel> locationsArray) {
		String key = CustomObjectPref.LOCATIONS_ARRAY.getKey();
		if (locationsArray != null) {
			getSharedPreferences().edit().putString(key, gson.toJson(locationsArray)).apply();
		} else {
			getSharedPreferences().edit().remove(key).apply();
		}
	}
	
	/**
	 * Returns the arraylist of all locations
	 * @return
	 */
	public ArrayList<LocationModel> getLocationsArray() {
		String locationsArrayString = getSharedPreferences().getString(CustomObjectPref.LOCATIONS_ARRAY.getKey(), null);
		try {
			// The TypeToken keeps the element type, which erasure would otherwise lose. Parsing
			// with ArrayList.class would not yield LocationModel elements.
			Type listType = new TypeToken<ArrayList<LocationModel>>() {}.getType();
			ArrayList<LocationModel> retList = gson.fromJson(locationsArrayString, listType);
			// Gson returns null for a null or empty input, so a missing key ends up here. An empty
			// list is then stored and returned, so callers never get null.
			if (retList == null) {
				retList = createAndStoreEmptyArray();
			}
			return retList;
		} catch (JsonSyntaxException e) {
			// Malformed stored JSON is overwritten with an empty list, so the bad value is dropped
			// for good.
			return createAndStoreEmptyArray();
		}
	}
	
	/**
	 * Creates and stores an empty array of locations
	 */
	private ArrayList<LocationModel> createAndStoreEmptyArray() {
		ArrayList<LocationModel> locationsArray = new ArrayList<>();
		storeLocationsArray(locationsArray);
		return locationsArray;
	}
	
	/** 
	 * store chosen location
	 * @param chosenLocation
	 */
	public void storeChosenLocation(LocationModel chosenLocation) {
		String key = CustomObjectPref.CHOSEN_LOCATION.getKey();
		if (chosenLocation != null) {
			getSharedPreferences().edit().putString(key, gson.toJson(chosenLocation)).apply();
		} else {
			getSharedPreferences().edit().remove(key).apply();
		}
	}
	
	/**
	 * Returns chosen location object
	 * @return
	 */
	public LocationModel getChosenLocation() {
		String chosenLocationString = getSharedPreferences().getString(CustomObjectPref.CHOSEN_LOCATION.getKey(), null);
		LocationModel model = null;
		try {
			model = gson.fromJson(chosenLocationString, LocationModel.class);
		} catch (JsonSyntaxException e) {
			// do nothing
		}
		return model;
	}
	
	
	// ---------------------------------------------
	// ------------- normal methods ----------------
	// ---------------------------------------------
	
	

    
	/**
	 * returns the version string of the current version of the app, e.g. "V2.0.0"
	 * @return String Version
	 */
	public String getVersionString() {
		// A version name of "2.0.0" gives "V2.0.0".
		return "V"+idFactory.getVersionName();
	}
	
	/**
	 * like {@link #getVersionString()} - plus app name, version code and user id (last 5 digits)
	 * @return String Version.UserId
	 */
	public String getVersionStringWithUserId() {
		// The result looks like "<app_name> V2.0.0 (42)", with " - " and the id suffix appended
		// when available.
		String text = appContext.getResources().getString(R.string.app_name) + " V"+idFactory.getVersionName()
				+ " ("+idFactory.getVersionCode()+")";
		String userId = this.getUserId();
		if (userId != null) {
			try {
				// An id shorter than 5 characters makes substring throw, and the suffix is left
				// out. For example, "abc123456" gives "23456".
				String partialUserId = userId.substring(userId.length() - 5, userId.length());
				text += " - "+partialUserId; // last 5 digits
			} catch (IndexOutOfBoundsException e) {
				// do nothing
			}
		}
		return text;
	}
	
	/**
	 * @return the address the online check pings (the network_ping_host setting)
	 */
	public String getPingHost() {
		return appContext.getString(R.string.network_ping_host);
	}

	/**
	 * @return The UserId that is used for every REST call
	 */
	public String getUserId() {
		return getString(StringPref.USERID);
	}
	
	/**
	 * Returns the profile from UserSettings
	 * @return
	 */
	public Profile getProfile() {
		Settings userSettings = this.getUserSettings();
		// A missing or unreadable user settings value yields null here.
		if (userSettings != null) {
			return userSettings.getProfile();
		} else {
			return null;
		}
	}
	
	

	
	


	/**
	 * @return true, if user is superadmin
	 */
	public boolean superAdmin() {
		return this.getBool(BoolPref.IS_SA, false);
	}
	
	/**
	 * @return if superadmin, the URL to the timeline
	 */
	public String superAdminTimelineUrl() {
		return this.getString(StringPref.SA_TIMELINE_URL);
	}

	/**
	 * @return true, if both credentials are stored and not empty
	 */
	public Boolean storedCredentialsAreFilled() {
		String authUserName = this.getString(StringPref.AUTH_USERNAME);
		String authPasswordHash = this.getString(StringPref.AUTH_PASSWORDHASH);
		
		// empty values are reset to null
		if (authUserName != null && authUserName.equals("")) {
			this.storeString(StringPref.AUTH_USERNAME, null);
			return false;
		} else if (authPasswordHash != null && authPasswordHash.equals("")) {
			this.storeString(StringPref.AUTH_PASSWORDHASH, null);
			return false;
		}
		
		// return true, if both are filled yet (are not null)
		return (authUserName != null && authPasswordHash != null);
	}



	/**
	 * Stores a new GCM registration id together with the current device id in the preferences
	 * @param newToken: new registration id (from GCM)
	 */
	public void storeRegistrationId(String newToken) {
		String device_id = idFactory.getTelephonyDeviceId(appContext);
		// The device id is stored with the token so that clearGcmRegIdIfNewDevice can later tell
		// whether the token came from this device.
		this.storeString(StringPref.REG_ID, newToken);
		this.storeString(StringPref.PROPERTY_DEVICEID_FOR_GCM, device_id);
	}
	
	/**
	 *  get Gcm Reg Id.
	 * @return null, if not set,  the registration id
	 */
	public String getGcmRegId() {
		return this.getString(StringPref.REG_ID);
	}
	
	/**
	 * @return true, if the GCM Reg Id is already stored, false, if it needs to be registered
	 */
	public boolean isGcmRegIdStored() {
		String storedGcmRegId = this.getGcmRegId();
		// An empty token counts as not stored, the same as null.
		return (storedGcmRegId != null && !storedGcmRegId.isEmpty());
	}
	
	/**
	 * clear Preference REG_ID: StringPref
	 */
	private void clearGcmRegId() {
		this.getSharedPreferences().edit().remove(StringPref.REG_ID.getKey()).apply();
	}
	
	/**
	 * the device Id for the gcm registration
	 * @return can be null
	 */
	public String getDeviceIdForGcm() {
		return this.getString(StringPref.PROPERTY_DEVICEID_FOR_GCM);
	}
	
	/**
	 * in case, the stored device id (STRINGPREF.PROPERTY_DEVICEID_FOR_GCM) is different
	 * to the mobiles TelephonyDeviceId, 
	 * the app assumes a new mobile and the old GCM id is cleared
	 */
	public void clearGcmRegIdIfNewDevice() {
		String device_id = idFactory.getTelephonyDeviceId(appContext);
		String deviceIdForGcm = this.getDeviceIdForGcm();
		// The registration id is cleared only if both ids are known and differ. If either side is
		// null, the stored token is kept.
		if (device_id != null && deviceIdForGcm != null && !device_id.equals(deviceIdForGcm)) {		
			this.clearGcmRegId();
		}
	}

	/**
	 * @return true, if personal mode and anonymous, false, if logged in 
	 */
	public boolean isPersonalAnonymous() {
		String last_authenticatedas = this.getString(StringPref.LAST_AUTHENTICATEDAS);
		// Only the exact value "P" gives true. Null or any other value gives false.
		if (last_authenticatedas != null && last_authenticatedas.equals("P")) {
			return true;
		}
		return false;
	}
	
	/**
	 * clear all preferences
	 * @param deleteEverything: if false, TC_VERSION_ACCEPTED, INSTANCE_ID and TUTORIAL_DONE are kept as well
	 */
	@SuppressLint("CommitPrefEdits")
	public void clearAllPreferences(boolean deleteEverything) {
		// set keys, that should never be deleted: GCM-Registration data
		HashSet<String> keysNotToDelete = new HashSet<>();
		// The registration data survives even when deleteEverything is true.
		keysNotToDelete.add(StringPref.REG_ID.getKey());
		keysNotToDelete.add(StringPref.PROPERTY_DEVICEID_FOR_GCM.getKey());
		keysNotToDelete.add(BoolPref.GCM_NEW_TOKEN.getKey());
		
		if (!deleteEverything) {
			keysNotToDelete.add(StringPref.TC_VERSION_ACCEPTED.getKey());
			keysNotToDelete.add(StringPref.INSTANCE_ID.getKey());
			keysNotToDelete.add(BoolPref.TUTORIAL_DONE.getKey());
		}
		
		// clear everything except keys not to delete
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		 // Only keys listed in the four enums are removed. Any other key in the same file
		 // survives.
		 for(StringPref stringPref : StringPref.values()) {
			 String key = stringPref.getKey();
			 if (!keysNotToDelete.contains(key)) {
				 editor.remove(key);
			 }
		 }
		 for(IntPref intPref : IntPref.values()) {
			 String key = intPref.getKey();
			 if (!keysNotToDelete.contains(key)) {
				 editor.remove(key);
			 }
		 }
		 for(BoolPref boolPref : BoolPref.values()) {
			 String key = boolPref.getKey();
			 if (!keysNotToDelete.contains(key)) {
				 editor.remove(key);
			 }
		 }
		 for (CustomObjectPref cObjectPref : CustomObjectPref.values()) {
			 String key = cObjectPref.getKey();
			 if (!keysNotToDelete.contains(key)) {
				 editor.remove(key);
			 }						 
		 }
		 
		editor.apply();
	}

	/**
	 * is this a new app version
	 * @param app
	 * @return source of real truth: if the app version in prefs is smaller than app version, then true
	 */
	public boolean isAppNewVersion(TorvaroApp app) {
		// A missing value reads as -1, so any app version of 0 or more counts as new. Stored 41
		// with app 42 gives true, and equal values give false.
		int appVersionInPrefs = this.getInt(IntPref.APP_VERSION, -1);
		int appVersion = app.getAppVersion();
		return (appVersion > appVersionInPrefs);
	}
	
	/**
	 * @return true, if last_authenticatedas is "L"
	 */
	public boolean isLoggedInUser() {
    	String authenticatedas = this.getString(StringPref.LAST_AUTHENTICATEDAS);
    	// Only the exact value "L" gives true.
    	return (authenticatedas != null && authenticatedas.equals("L"));
	}
	
	
	/**
	 * returns true, if Profile has been stored
	 * @return
	 */
	public boolean hasProfile() {
		return (this.getProfile() != null);
	}
	
	/**
	 * 
	 * @return the profile light color from UserSettings or from default Settings (if no profile yet or color, or if profile color is removed)
	 */
	public int getProfileLightColor() {
		Profile profile = this.getProfile();
		if (profile != null) {
			ProfileColor color = profile.getColor();
			if (color != null) {
				return color.getLight();
			}
		} 
		// no profile or color yet:
		AppSettings appSettings = this.getAppSettings();
		ArrayList<ProfileColor> profileColors = appSettings != null && appSettings.getProfileColors() != null ? appSettings.getProfileColors() : new ArrayList<ProfileColor>();
		for (ProfileColor col : profileColors) {
			// This falls back to the app-settings color named "empty", and then to the resource
			// default.
			if (col.getName().equals("empty")) {
				return col.getLight();
			}
		}
		return ContextCompat.getColor(appContext, R.color.default_profile_color_light);
	}
	
	/**
	 * 
	 * @return the profile heavy color from UserSettings or from default Settings (if no profile yet or color, or if profile color is removed)
	 */
	public int getProfileHeavyColor() {
		Profile profile = this.getProfile();
		if (profile != null) {
			ProfileColor color = profile.getColor();
			if (color != null) {
				return color.getHeavy();
			}
		} 
		// no profile or color yet:
		AppSettings appSettings = this.getAppSettings();
		ArrayList<ProfileColor> profileColors = appSettings != null && appSettings.getProfileColors() != null ? appSettings.getProfileColors() : new ArrayList<ProfileColor>();
		for (ProfileColor col : profileColors) {
			if (col.getName().equals("empty")) {
				return col.getHeavy();
			}
		}
		return ContextCompat.getColor(appContext, R.color.default_profile_color_heavy);
	}
	
	/**
	 * store changed profile to user settings
	 * @param profile
	 */
	public void storeProfile(Profile profile) {
		Settings userSettings = this.getUserSettings();
		if (userSettings == null) {
			userSettings = new Settings.Builder().build();
		}
		userSettings.setProfile(profile);
		this.storeUserSettings(userSettings);
	}
	
	public Gson getGsonInstance() {
		return gson;
	}	
}
