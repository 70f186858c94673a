/*
 * Holds a badge list and level info, made parcelable through Parceler.
 */
package de.torvaro.app.model;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Gamification {

  ArrayList<Badge> badges;
  LevelInfo level_info;

  public LevelInfo getLevelInfo() {
    return level_info;
  }

  public ArrayList<Badge> getBadges() {
    // A null list yields a new empty list on each call, so items added to it are not kept.
    return badges !=null ? badges : new ArrayList<>();
  }
}
