/*
 * Carries the ids that point at a reported item along with the chosen report id and a free-text
 * comment. All fields are final and copied from a Builder whose setters return the builder for
 * chaining.
 */
package de.torvaro.app.model;

public class ReportMessageRequest {
  private final String hoomid;
  private final String messageid;
  private final String attachmentid;
  private final String chatmsgsid;
  private final String profileid;
  private final String reportid;
  private final String reportcomment;

  /**
   * Any builder setter that was not called leaves its field null. This constructor is public, so
   * new ReportMessageRequest(builder) gives the same result as builder.build().
   */
  public ReportMessageRequest(Builder builder) {
    hoomid = builder.hoomid;
    messageid = builder.messageid;
    attachmentid = builder.attachmentid;
    chatmsgsid = builder.chatmsgsid;
    profileid = builder.profileid;
    reportid = builder.reportid;
    reportcomment = builder.reportcomment;
  }

  public static final class Builder {
    String hoomid;
    String messageid;
    String attachmentid;
    String chatmsgsid;
    String profileid;
    String reportid;
    String reportcomment;

    public Builder hoomid(String hoomid) {
      this.hoomid = hoomid;
      return this;
    }
    public Builder messageid(String messageid) {
      this.messageid = messageid;
      return this;
    }
    public Builder attachmentid(String attachmentid) {
      this.attachmentid = attachmentid;
      return this;
    }
    public Builder chatmsgsid(String chatmsgsid) {
      this.chatmsgsid = chatmsgsid;
      return this;
    }
    /**
     * The argument named userid is stored in profileid.
     */
    public Builder profileid(String userid) {
      this.profileid = userid;
      return this;
    }
    public Builder reportid(String reportid) {
      this.reportid = reportid;
      return this;
    }
    public Builder reportcomment(String reportcomment) {
      this.reportcomment = reportcomment;
      return this;
    }
    public ReportMessageRequest build() {
      return new ReportMessageRequest(this);
    }
  }
}
