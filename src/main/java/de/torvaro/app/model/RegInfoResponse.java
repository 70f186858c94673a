package de.torvaro.app.model;

/**
 * No setters: maintenance stays false and message null unless the fields are filled directly.
 */
public class RegInfoResponse {
	boolean maintenance;
	String message;

	/**
	 * maintenance
	 * @return boolean
	 * */
	public boolean isMaintenance() {
		return maintenance;
	}

	/**
	 * message
	 * @return String
	 * */
	public String getMessage() {
		return message;
	}
}
