/*
 * Extends ProfilePut with a verified flag and a verified_as label, both parceled by Profile's own
 * wrapper. Its Builder adds these two values on top of the inherited ones.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class Profile extends ProfilePut {
    String verified_as;
    boolean verified;

    public Profile() {
        super();
    }

    public String getVerified_as() {
        return verified_as;
    }

    public void setVerified_as(String verified_as) {
        this.verified_as = verified_as;
    }

    public boolean getIsVerified() {
        return verified;
    }

    public void setIsVerified(boolean verified) {
        this.verified = verified;
    }

    public static final class Builder extends ProfilePut.Builder {
        private String verified_as;
        private boolean verified;

        public Builder() {
        }

        public Builder verified_as(String val) {
            verified_as = val;
            return this;
        }

        /**
         * This boolean overload stores the verified flag; calls with an Integer reach the
         * inherited version that sets the year.
         */
        public Builder yearofbirth(boolean val) {
            verified = val;
            return this;
        }

        /**
         * Because build is overridden, a chain ending on an inherited setter, whose static type is
         * ProfilePut.Builder, still creates a Profile.
         */
        @Override
        public Profile build() {
            return new Profile(this);
        }
    }

    /**
     * super copies the shared fields from the inherited builder state before the two Profile-only
     * fields are set.
     */
    private Profile(Builder builder) {
        super(builder);
        verified = builder.verified;
        verified_as = builder.verified_as;
    }
}
