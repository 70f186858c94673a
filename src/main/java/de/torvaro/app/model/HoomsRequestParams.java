/*
 * Holds the parameters of one query (stream id, location id, position, radius, filter) and travels
 * between Android components through Parceler. Parceler reads and writes the package-private
 * fields directly and needs the no-argument constructor. The equals overload compares two
 * parameter sets field by field, treating two nulls as equal.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class HoomsRequestParams {
	String streamid;
	String locationid;
	String position;
	int radius;
	String filter;

	/* Required for Parceler */
	public HoomsRequestParams() {
	}

	public HoomsRequestParams(String streamid, String locationid,
			String position, int radius, String filter) {
		this.streamid = streamid;
		this.locationid = locationid;
		this.position = position;
		this.radius = radius;
		this.filter = filter;
	}

	/**
	 * Each field is compared null-safely: two nulls match, and null against a value does not.
	 * Streamid, radius and filter must always match, but position counts only when a locationid is
	 * set. For example, two sets with null locationids and positions "1,2" and "3,4" reach the
	 * second test through its null-locationid clause and are equal if the other three fields
	 * match.
	 */
	public boolean equals(HoomsRequestParams params) {
		boolean streamidsEqual, locationidsEqual, positionsEqual, radiusEqual, filtersEqual = false;

		if(this.streamid == null) {
			if(params.streamid == null) {
				streamidsEqual = true;
			} else {
				streamidsEqual = false;
			}
		} else {
			streamidsEqual = this.streamid.equals(params.streamid);
		}

		if(this.locationid == null) {
			if(params.locationid == null) {
				locationidsEqual = true;
			} else {
				locationidsEqual = false;
			}
		} else {
			locationidsEqual = this.locationid.equals(params.locationid);
		}


		if(this.position == null) {
			if(params.position == null) {
				positionsEqual = true;
			} else {
				positionsEqual = false;
			}
		} else {
			positionsEqual = this.position.equals(params.position);
		}


		if(this.radius == params.radius) {
			radiusEqual = true;
		} else {
			radiusEqual = false;
		}

		if(this.filter == null) {
			if(params.filter == null) {
				filtersEqual = true;
			} else {
				filtersEqual = false;
			}
		} else {
			filtersEqual = this.filter.equals(params.filter);
		}

		if((locationidsEqual && positionsEqual) || (this.locationid == null && params.locationid == null)) {
			if (streamidsEqual && radiusEqual && filtersEqual) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	public String getStreamid() {
		return streamid;
	}

	public String getLocationid() {
		return locationid;
	}

	public String getPosition() {
		return position;
	}

	public int getRadius() {
		return radius;
	}

	public String getFilter() {
		return filter;
	}
}
