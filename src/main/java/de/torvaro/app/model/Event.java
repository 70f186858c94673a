/*
 * Holds a batch of events: two counters, a top-level type and a list of entries, each entry
 * carrying its type, ids and creation date, all exposed only through getters.
 */
package de.torvaro.app.model;

import java.util.ArrayList;
import java.util.Date;

public class Event {

  /**
   * These are short type codes and a size key; nothing in this class compares evtype with them.
   */
  public static final String EVENTS_CH = "ch";
  public static final String EVENTS_CR = "cr";
  public static final String EVENTS_CD = "cd";
  public static final String EVENTS_CE = "ce";
  public static final String EVENTS_GE = "ge";
  public static final String EVENTS_SIZE = "size";
  int hoomcount;
  int chatcount;
  /**
   * The list stays null unless it is filled, so getData can return null and callers must check
   * before iterating.
   */
  ArrayList<EventData> data;
  String evtype;


  public static class EventData
  {
    String evtype;
    String eventid;
    String chatid;
    String userid;
    String hoomid;
    Date datecreated;

    public String getEvtype() {
      return evtype;
    }

    public String getEventId() {
      return eventid;
    }

    public String getChatId() {
      return chatid;
    }

    public String getUserId() {
      return userid;
    }

    public String getHoomId() {
      return hoomid;
    }

    public Date getDatecreated() {
      return datecreated;
    }
  }

  public ArrayList<EventData> getData() {
    return data;
  }

  public String getEventType() {
    return evtype;
  }

  public int getHoomCount() {
    return hoomcount;
  }

  public int getChatCount() {
    return chatcount;
  }
}
