/*
 * Holds a group's id, title and avatar file name, is parcelable through Parceler, and offers a
 * builder for new groups.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class Group {

  String hoomid;
  String title;
  String avatar_filename;

  public String getHoomid() {
    return hoomid;
  }

  public String getTitle() {
    return title;
  }

  public String getAvatar_filename() {
    return avatar_filename;
  }

  /**
   * Group$$Parcelable.read needs this constructor to create an empty group before filling its
   * fields.
   */
  public Group() {
  }

  /**
   * Only title and avatar_filename are copied from the builder, so a built group has a null
   * hoomid.
   */
  public Group(Builder builder){
    title = builder.title;
    avatar_filename = builder.avatar_filename;
  }

  public static final class Builder {

    String title;
    String avatar_filename;

    public Builder title(String title){
      this.title = title;
      return this;
    }
    public Builder avatar_filename(String avatar_filename){
      this.avatar_filename = avatar_filename;
      return this;
    }

    public Group build(){
      return new Group(this);
    }
  }

}
