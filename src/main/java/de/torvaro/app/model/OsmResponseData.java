package de.torvaro.app.model;

/**
 * Answer of the OSM (Nominatim) reverse geocoder in its JSON format.
 */
public class OsmResponseData {
	String display_name;
	Address address;

	public String getDisplayName() {
		return display_name;
	}

	public Address getAddress() {
		return address;
	}

	/**
	 * The address parts; which of them are present depends on the place.
	 */
	public static class Address {
		String road;
		String house_number;
		String postcode;
		String suburb;
		String city;
		String town;
		String village;

		public String getRoad() {
			return road;
		}

		public String getHouseNumber() {
			return house_number;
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
	}
}
