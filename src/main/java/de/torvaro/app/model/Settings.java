/*
 * Holds user settings: four push flags and the prv_users_id reference fixed at build time, plus a
 * setting id, profile and filter list that setters can change later. Instances come only from
 * Builder because the constructor is private.
 */
package de.torvaro.app.model;

import java.util.ArrayList;

public class Settings {
	final boolean disablepushservices;
	final boolean disablepushsounds;
	final boolean disablepushpreview;
	final boolean disablepushvotes;
	String settingid;
	Profile profile;
	ArrayList<String> inhoomfilterlist;
  final User prv_users_id;

    /**
     * Builder values are copied once. Flags left unset are false, object fields left unset are
     * null, and the filter list reference is shared with the builder, not copied.
     */
    private Settings(Builder builder) {
        settingid = builder.settingid;
        disablepushservices = builder.disablepushservices;
        disablepushsounds = builder.disablepushsounds;
	    disablepushpreview = builder.disablepushpreview;
        disablepushvotes = builder.disablepushvotes;
        inhoomfilterlist = builder.inhoomfilterlist;
      prv_users_id = builder.prv_users_id;
        profile = builder.profile;
    }
    
    public String getSettingId() {
		return settingid;
	}

	public boolean getDisablePushServices() {
		return disablepushservices;
	}

	public boolean getDisablePushSounds() {
		return disablepushsounds;
	}

	public boolean getDisablePushPreview() {return disablepushpreview;}

	public boolean getDisablePushVotes() {
		return disablepushvotes;
	}

	/**
	 * A null list is replaced by a new empty one and stored, so callers can add to the returned
	 * list and the change stays in this object. After setInHoomFilterList(null), the next call
	 * creates a fresh empty list again.
	 */
	public ArrayList<String> getInHoomFilterList() {
		if (inhoomfilterlist == null)
			inhoomfilterlist = new ArrayList<String>();

		return inhoomfilterlist;
	}

	/**
	 * Stores the given reference itself; null is accepted and handled by the getter.
	 */
	public void setInHoomFilterList(ArrayList<String> inhoomfilterlist) {
		this.inhoomfilterlist = inhoomfilterlist;
	}
	
	public void setSettingId(String settingId) {
		this.settingid = settingId;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public static final class Builder {
	  private String settingid;
	  private Profile profile;
	  private boolean disablepushservices;
    private boolean disablepushsounds;
    private boolean disablepushpreview;
    private boolean disablepushvotes;
    private ArrayList<String> inhoomfilterlist;
    private User prv_users_id;


	  public Builder settingid(String settingid) {
		this.settingid = settingid;
		return this;
	   }

	  public Builder profile(Profile profile) {
		this.profile = profile;
		return this;
	   }

    public Builder disablepushservices(boolean disablepushservices) {
      this.disablepushservices = disablepushservices;
      return this;
    }
    public Builder disablepushsounds(boolean disablepushsounds) {
      this.disablepushsounds = disablepushsounds;
      return this;
    }
    public Builder disablepushpreview(boolean disablepushpreview) {
      this.disablepushpreview = disablepushpreview;
      return this;
    }
    public Builder disablepushvotes(boolean disablepushvotes) {
      this.disablepushvotes = disablepushvotes;
      return this;
    }
    public Builder inhoomfilterlist(ArrayList<String> inhoomfilterlist) {
      this.inhoomfilterlist = inhoomfilterlist;
      return this;
    }
    public Builder prv_users_id(User prv_users_id) {
      this.prv_users_id = prv_users_id;
      return this;
    }

    /**
     * Each call makes a new Settings from the builder's current values, so one builder can produce
     * several instances that share its list reference.
     */
    public Settings build() {
        return new Settings(this);
    }
	}
}
