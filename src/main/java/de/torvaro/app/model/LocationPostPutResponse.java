package de.torvaro.app.model;

/**
 * Holds location fields; only locationid is exposed, through getLocationId.
 */
public class LocationPostPutResponse {
	String locationid;
	double[] position;
	int radius;
	String shortname;

	public String getLocationId() {
		return locationid;
	}

}
