package de.torvaro.app.model;

/**
 * Body of the direct chat request: the first message to the other person.
 */
public class OneToOneRequest {
	final String message;

	private OneToOneRequest(Builder builder) {
		message = builder.message;
	}

	public static final class Builder {
		private String message;

		public Builder() {
		}

		public Builder message(String val) {
			message = val;
			return this;
		}

		public OneToOneRequest build() {
			return new OneToOneRequest(this);
		}
	}
}
