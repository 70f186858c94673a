/*
 * Holds a single confirmid value, read back through getConfirmId.
 */
package de.torvaro.app.model;

public class LoginResponse {
	String confirmid;

	public String getConfirmId() {
		return confirmid;
	}
}
