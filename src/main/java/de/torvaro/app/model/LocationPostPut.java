/*
 * Immutable set of short name, position and radius, assembled through its Builder. Any field never
 * set stays null, or 0 for radius.
 */
package de.torvaro.app.model;

public class LocationPostPut {
	final String shortname;
	final double[] position;
	final int radius;

	/**
	 * The position array is taken from the builder as is, so later changes to the passed array
	 * show through.
	 */
	private LocationPostPut(Builder builder) {
		shortname = builder.shortname;
		position = builder.position;
		radius = builder.radius;
	}

	public static final class Builder {
		private String shortname;
		private double[] position;
		private int radius;

		public Builder() {
		}

		public Builder shortname(String val) {
			shortname = val;
			return this;
		}

		public Builder position(double[] val) {
			position = val;
			return this;
		}

		public Builder radius(int val) {
			radius = val;
			return this;
		}

		public LocationPostPut build() {
			return new LocationPostPut(this);
		}
	}
}
