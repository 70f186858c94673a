/*
 * Immutable request describing a user ban, assembled through its Builder. Each builder setter
 * stores one value and returns the builder for chaining, and build copies the current values into
 * a new request. Values never set stay null, false or 0. Because build copies, changing the
 * builder afterwards does not alter requests already built, and one builder can produce several
 * requests.
 */
package de.torvaro.app.model;

public class BanUserRequest {
    final String profileid;
    final String hoomid;
    final String messageid;
    final String chatmsgsid;
    final boolean locked;
    final int duration;
    /**
     * The constructor is private, so the Builder is the only way to create a request.
     */
    private BanUserRequest(final Builder builder) {
        profileid = builder.profileid;
        hoomid = builder.hoomid;
        messageid = builder.messageid;
        chatmsgsid = builder.chatmsgsid;
        locked = builder.locked;
        duration = builder.duration;
    }

    public static final class Builder {
        private String profileid;
        private String hoomid;
        private String messageid;
        private String chatmsgsid;
        private boolean locked;
        private int duration;

        public Builder profileid(String profileid) {
            this.profileid= profileid;
            return this;
        }

        public Builder hoomid(String hoomid) {
            this.hoomid= hoomid;
            return this;
        }

        public Builder messageid(String messageid) {
            this.messageid= messageid;
            return this;
        }

        public Builder chatmsgsid(String chatmsgsid) {
            this.chatmsgsid= chatmsgsid;
            return this;
        }

        public Builder locked(boolean locked) {
            this.locked= locked;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public BanUserRequest build() {
            return new BanUserRequest(this);
        }
    }
}
