/*
 * Plain mutable holder for a ban response: four string ids, a locked flag and an integer duration,
 * each read and set through its own getter and setter with no checks.
 */
package de.torvaro.app.model;

/**
 * Response from server on user ban
 */
public class BanUserResponse {

    /**
     * Fields are package-private, so classes in this package can also read and write them
     * directly; unset strings stay null, locked false and duration 0.
     */
    String profileid;
    String hoomid;
    String messageid;
    String chatmsgsid;
    boolean locked;
    int duration;

    public String getProfileid() {
        return profileid;
    }

    public String getHoomid() {
        return hoomid;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getChatmsgsid() {
        return chatmsgsid;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getDuration() {
        return duration;
    }

    public void setProfileid(String profileid) {
        this.profileid = profileid;
    }

    public void setHoomid(String hoomid) {
        this.hoomid = hoomid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setChatmsgsid(String chatmsgsid) {
        this.chatmsgsid = chatmsgsid;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
