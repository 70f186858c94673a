/*
 * Six string ids assembled through the nested Builder: each setter stores one value and returns
 * the builder for chaining, and build copies the current values into a new instance. Any id never
 * set stays null. A builder can be reused, since build does not reset it, so later instances carry
 * values set earlier.
 */
package de.torvaro.app.model;

public class AddToContactsRequest {

    final String hoomid;
    final String messageid;
    final String chatid;
    final String chatmsgsid;
    final String contactid;
    final String profileid;

    /**
     * Private, so instances come only from Builder.build.
     */
    private AddToContactsRequest(Builder builder) {
        this.hoomid = builder.hoomid;
        this.messageid = builder.messageid;
        this.chatid = builder.chatid;
        this.chatmsgsid = builder.chatmsgsid;
        this.contactid = builder.contactid;
        this.profileid = builder.profileid;
    }

    public static final class Builder {

        private String hoomid;
        private String messageid;
        private String chatid;
        private String chatmsgsid;
        private String contactid;
        private String profileid;

        public Builder messageid(String messageid) {
            this.messageid = messageid;
            return this;
        }

        public Builder chatmsgsid(String chatmsgsid) {
            this.chatmsgsid = chatmsgsid;
            return this;
        }

        public Builder chatid(String chatid) {
            this.chatid = chatid;
            return this;
        }

        public Builder hoomid(String hoomid) {
            this.hoomid = hoomid;
            return this;
        }

        public Builder contactid(String contactid) {
            this.contactid = contactid;
            return this;
        }

        public Builder profileid(String profileid) {
            this.profileid = profileid;
            return this;
        }

        /**
         * Each call yields a new object, and later setter calls do not affect ones already built.
         */
        public AddToContactsRequest build() {
            return new AddToContactsRequest(this);
        }
    }

}
