/*
 * Immutable request holding a single service token. It is created only via Builder since the
 * constructor is private, and calling build() without servicetoken leaves the field null.
 */
package de.torvaro.app.model;

public class PushTokenRefreshRequest {
	final String servicetoken;

	private PushTokenRefreshRequest(Builder builder) {
        servicetoken = builder.servicetoken;
    }

    public static final class Builder {
        private String servicetoken;

		public Builder servicetoken(String servicetoken) {
			this.servicetoken = servicetoken;
			return this;
		}

        public PushTokenRefreshRequest build() {
            return new PushTokenRefreshRequest(this);
        }
    }
}
