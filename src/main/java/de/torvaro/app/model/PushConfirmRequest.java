/*
 * Immutable request carrying one confirmation id. It is built only through Builder because the
 * constructor is private, and build() without confirmid leaves the field null.
 */
package de.torvaro.app.model;

public class PushConfirmRequest {
	final String confirmid;

	private PushConfirmRequest(Builder builder) {
        confirmid = builder.confirmid;
    }

    public static final class Builder {
        private String confirmid;

		public Builder confirmid(String confirmid) {
			this.confirmid = confirmid;
			return this;
		}

        public PushConfirmRequest build() {
            return new PushConfirmRequest(this);
        }
    }
}
