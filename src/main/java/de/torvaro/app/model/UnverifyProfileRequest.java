/*
 * Request naming a profile id and a verified flag, gathered on the Builder and fixed into final
 * fields by build().
 */
package de.torvaro.app.model;

public class UnverifyProfileRequest
{
    final String profileid;
    final boolean verified;

    private UnverifyProfileRequest(Builder builder)
    {
        this.profileid=builder.profileid;
        this.verified=builder.verified;
    }

    public static final class Builder
    {
        private String profileid;
        /**
         * Defaults to false when verified() is never called, so such a request carries false.
         */
        private boolean verified;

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

        public UnverifyProfileRequest build()
        {
            return new UnverifyProfileRequest(this);
        }
    }
}
