/*
 * Request body built through Builder, whose fields cannot change once built. Any field left unset
 * on the builder is null in the request.
 */
package de.torvaro.app.model;

/**
 * Body of POST users/login: the account name and the password hash.
 */
public class UserLoginRequest {
	final String user;
	final String password;

	/**
	 * Copies the builder's values, so later builder calls do not change this request.
	 */
	private UserLoginRequest(Builder builder) {
		user = builder.user;
		password = builder.password;
	}

	public static final class Builder {
		private String user;
		private String password;

		public Builder() {
		}

		public Builder user(String val) {
			user = val;
			return this;
		}

		public Builder password(String val) {
			password = val;
			return this;
		}

		public UserLoginRequest build() {
			return new UserLoginRequest(this);
		}
	}
}
