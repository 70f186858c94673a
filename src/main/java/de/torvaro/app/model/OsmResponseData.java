package de.torvaro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the OSM (Nominatim) reverse geocoder in its JSON format.
 */
public class OsmResponseData {
	String lat;
	String lon;
	@SerializedName("display_name") String displayName;
	Address address;

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Address getAddress() {
		return address;
	}

	/**
	 * The address parts; which of them are present depends on the place.
	 */
	public static class Address {
		String road;
		@SerializedName("house_number") String houseNumber;
		String postcode;
		String suburb;
		String city;
		String town;
		String village;
		String country;

		public String getRoad() {
			return road;
		}

		public String getHouseNumber() {
			return houseNumber;
		}

		public String getPostcode() {
			return postcode;
		}

		public String getSuburb() {
			return suburb;
		}

		/**
		 * The name of the city, town or village, whichever the answer has.
		 */
		public String getCity() {
			return city != null ? city : town != null ? town : village;
		}

		public String getCountry() {
			return country;
		}
	}
}
