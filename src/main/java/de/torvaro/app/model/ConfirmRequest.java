/*
 * Immutable set of device, session and confirmation values built through the chained Builder; the
 * fields are package-private and the class has no getters. Any setter left uncalled leaves its
 * field null.
 */
package de.torvaro.app.model;

public class ConfirmRequest
{
	final String confirmid;
	final String deviceid;
	final String mdeviceid;
	final String sessionlanguage;
	final String instanceid;
	final DeviceInfo deviceinfo;

	private ConfirmRequest(Builder builder)
	{
		confirmid = builder.confirmid;
		deviceid = builder.deviceid;
		mdeviceid = builder.mdeviceid;
		sessionlanguage = builder.sessionlanguage;
		instanceid = builder.instanceid;
		deviceinfo = builder.deviceinfo;
	}

	public static final class Builder
	{
		private String confirmid;
		private String deviceid;
		private String mdeviceid;
		private String sessionlanguage;
		private String instanceid;
		private DeviceInfo deviceinfo;

		public Builder deviceinfo(DeviceInfo val)
		{
			deviceinfo = val;
			return this;
		}

		public Builder confirmid(String val)
		{
			confirmid = val;
			return this;
		}

		public Builder deviceid(String val)
		{
			deviceid = val;
			return this;
		}

		public Builder mdeviceid(String val)
		{
			mdeviceid = val;
			return this;
		}

		/**
		 * Only the exact string "in" is rewritten; null and every other value, including "IN",
		 * pass through unchanged.
		 */
		public Builder sessionlanguage(String val)
		{
			// send "id" instead of the legacy "in" language code
			if (val != null && val.equals("in"))
				sessionlanguage = "id";
			else
				sessionlanguage = val;
			return this;
		}

		public Builder instanceid(String val)
		{
			instanceid = val;
			return this;
		}

		/**
		 * Copies the builder's current values, so later builder calls do not alter a request
		 * already built.
		 */
		public ConfirmRequest build()
		{
			return new ConfirmRequest(this);
		}
	}
}
