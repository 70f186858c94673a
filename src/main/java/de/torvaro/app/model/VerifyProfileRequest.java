/*
 * Request carrying a profile id, a verified flag and a verified_as value, gathered on the Builder
 * and copied once into private final fields by build(). Unset strings stay null and verified
 * defaults to false.
 */
package de.torvaro.app.model;

public class VerifyProfileRequest
{
    private final String profileid;
    private final boolean verified;
    private final String verified_as;

    private VerifyProfileRequest(Builder builder)
    {
        this.profileid=builder.profileid;
        this.verified=builder.verified;
        this.verified_as=builder.verified_as;
    }

    public static final class Builder
    {
        private String profileid;
        private boolean verified;
        private String verified_as;

        public Builder profileid(String profileid)
        {
            this.profileid=profileid;
            return this;
        }

        public Builder verified(boolean verified)
        {
            this.verified=verified;
            return this;
        }

        /**
         * Optional for build(); a request built without it carries a null verified_as.
         */
        public Builder verified_as(String verified_as)
        {
            this.verified_as=verified_as;
            return this;
        }

        public VerifyProfileRequest build()
        {
            return new VerifyProfileRequest(this);
        }
    }
}
