/*
 * Immutable pair of a delete_account flag and a service token, built through its Builder. The flag
 * defaults to false and the token to null when never set.
 */
package de.torvaro.app.model;

public class LogoutRequest {
	final boolean delete_account;
	final String servicetoken;

	private LogoutRequest(Builder builder) {
		delete_account = builder.delete_account;
		servicetoken = builder.servicetoken;
	}

	public static final class Builder {
		private boolean delete_account;
		private String servicetoken;

		public Builder() {
		}

		public Builder delete_account(boolean val) {
			delete_account = val;
			return this;
		}

		public Builder servicetoken(String val) {
			servicetoken = val;
			return this;
		}

		public LogoutRequest build() {
			return new LogoutRequest(this);
		}
	}
}
