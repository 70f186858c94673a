/*
 * Holds the sender name and text of a conversation's last message, made parcelable through
 * Parceler.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class ConversationLastMessage{
  String name;
  String message;

  public String getName() {
    return name;
  }
  public String getMessage() {
    return message;
  }
}
