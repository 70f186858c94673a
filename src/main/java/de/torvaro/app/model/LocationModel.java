/*
 * A location with an id, a short name, a position held as an array of doubles, a radius and an
 * active flag. Instances come from the Builder or, through Parceler, from the no-argument
 * constructor. setRadius is the only way to change a field after construction.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class LocationModel {
	String locationid;
	int radius;
	String shortname;
	double[] position;
	boolean active;

	

	public LocationModel() {
	}

	public String getLocationId() {
		return locationid;
	}

	public int getRadius() {
		return radius;
	}
	
	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getShortName() {
		return shortname;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it show up in this model.
	 */
	public double[] getPosition() {
		return position;
	}

	public boolean getIsActive() {
		return active;
	}

	/**
	 * Copies each builder field once; the position array reference is shared with the builder, not
	 * copied.
	 */
	private LocationModel(Builder builder) {
		locationid = builder.locationid;
		radius = builder.radius;
		shortname = builder.shortname;
		position = builder.position;
		active = builder.active;
	}

	public static final class Builder {
		private String locationid;
		private int radius;
		private String shortname;
		private double[] position;
		private boolean active;

		public Builder() {
		}

		public Builder locationid(String val) {
			locationid = val;
			return this;
		}

		public Builder radius(int val) {
			radius = val;
			return this;
		}

		public Builder shortname(String val) {
			shortname = val;
			return this;
		}

		public Builder position(double[] val) {
			position = val;
			return this;
		}

		public Builder active(boolean val) {
			active = val;
			return this;
		}

		public LocationModel build() {
			return new LocationModel(this);
		}
	}

}
