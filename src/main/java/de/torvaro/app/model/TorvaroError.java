/*
 * Holds an error code and a UI message; three constants give names to specific codes.
 */
package de.torvaro.app.model;

public class TorvaroError {

  public static final String SESSION_ID_INVALID = "S15";
  public static final String USER_PASSWORD_WRONG = "S11";
  public static final String USER_NOT_LOGGED_IN = "S13";

  String error;
  String uimessage;

  public String getError() {
    return error;
  }

  public String getUiMessage() {
    return uimessage;
  }
}
