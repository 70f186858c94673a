/*
 * Immutable set of five string values, assembled through the chained setters of its Builder and
 * fixed by build.
 */
package de.torvaro.app.model;

public class LoginRequest {
	final String servicetoken;
	final String regid;
	final String deviceid;
	final String mdeviceid;
	final String serviceprovider;

	/**
	 * Copies each builder field once, so later builder calls do not change a request already
	 * built; any field never set stays null.
	 */
	private LoginRequest(Builder builder) {
		servicetoken = builder.servicetoken;
		regid = builder.regid;
		deviceid = builder.deviceid;
		mdeviceid = builder.mdeviceid;
		serviceprovider = builder.serviceprovider;
	}

	public static final class Builder {
		private String servicetoken;
		private String regid;
		private String deviceid;
		private String mdeviceid;
		private String serviceprovider;

		public Builder() {
		}

		public Builder servicetoken(String val) {
			servicetoken = val;
			return this;
		}

		public Builder regid(String val) {
			regid = val;
			return this;
		}

		public Builder deviceid(String val) {
			deviceid = val;
			return this;
		}

		public Builder mdeviceid(String val) {
			mdeviceid = val;
			return this;
		}

		public Builder serviceprovider(String val) {
			serviceprovider = val;
			return this;
		}

		/**
		 * Each call builds a new request from the builder's current values, so one builder can
		 * produce several requests.
		 */
		public LoginRequest build() {
			return new LoginRequest(this);
		}
	}
}
