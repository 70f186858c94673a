/*
 * Holds one profile's identity and display data plus a verified flag and a selection flag. The
 * fields are package-private and the class keeps its implicit no-argument constructor, because
 * ProfilesId$$Parcelable creates it with new ProfilesId() and assigns the fields directly.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class ProfilesId {
    boolean multiselector_select;
    String profileid;
    boolean verified;
    String desc;
    String name;
    ProfileColor color;
    String avatar_filename;
    

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public ProfileColor getColor() {
        return color;
    }

    public String getAvatarFilename() {return avatar_filename;}

    public boolean isMultiselector_select() {
        return multiselector_select;
    }

    public void setMultiselector_select(boolean multiselector_select) {
        this.multiselector_select = multiselector_select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(ProfileColor color) {
        this.color = color;
    }

    public void setAvatar_filename(String avatar_filename) {
        this.avatar_filename = avatar_filename;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setProfileid(String profileid) {
        this.profileid = profileid;
    }

    public String getProfileid() {
        return profileid;
    }

    /**
     * verified has no setter in this class; ProfilesId$$Parcelable.read assigns the field
     * directly.
     */
    public boolean getIsVerified() {
        return verified;
    }
}
