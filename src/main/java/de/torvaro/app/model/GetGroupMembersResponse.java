/*
 * Carries a group's owner and its member contacts; members stays null if it was never filled.
 */
package de.torvaro.app.model;

import java.util.ArrayList;

public class GetGroupMembersResponse {

  ProfilesId owner;
  ArrayList<Contact> members;

  public ProfilesId getOwner() {
    return owner;
  }

  public ArrayList<Contact> getMembers() {
    return members;
  }
}
