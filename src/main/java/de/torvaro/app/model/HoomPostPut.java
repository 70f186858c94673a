/*
 * Collects the fields for a post: message, location, coordinates, expiry, comment setting and
 * stream. They are set through a builder and fixed as final fields.
 */
package de.torvaro.app.model;

import java.util.Date;

public class HoomPostPut {

  final String message;
  final String locationid;
  final double[] position;
  final Date expirationdate;
  final boolean allowcomments;
  final String stream;
  final String locationname;
  /**
   * The builder does not set these three flags, so every new instance starts with them false.
   */
  boolean allowbizresponse = false;
  boolean solved = false;
  boolean deleted = false;

  protected HoomPostPut(Builder builder) {
    message = builder.message;
    locationid = builder.locationid;
    // The array is stored by reference, so changing it after build also changes the post's
    // position.
    position = builder.position;
    expirationdate = builder.expirationdate;
    allowcomments = builder.allowcomments;
    stream = builder.stream;
    locationname = builder.locationname;
  }

  public static final class Builder {

    private String message;
    private String locationid;
    private double[] position;
    private Date expirationdate;
    private boolean allowcomments;
    private String stream;
    private String locationname;

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    public Builder locationid(String locationid) {
      this.locationid = locationid;
      return this;
    }

    public Builder position(double[] position) {
      this.position = position;
      return this;
    }

    public Builder expirationdate(Date expirationdate) {
      this.expirationdate = expirationdate;
      return this;
    }

    public Builder allowcomments(boolean allowcomments) {
      this.allowcomments = allowcomments;
      return this;
    }

    public Builder stream(String stream) {
      this.stream = stream;
      return this;
    }

    public Builder locationname(String locationname) {
      this.locationname = locationname;
      return this;
    }

    /**
     * build performs no checks, so unset values stay null and allowcomments stays false.
     */
    public HoomPostPut build() {
      return new HoomPostPut(this);
    }

  }
}
