package de.torvaro.app.model;

import java.io.Serializable;

/**
 * One choice of the admin ban dialog, from appsettings.bantime: its label and the ban duration
 * sent with the lock request.
 */
public class Bantime implements Serializable {
	String label;
	int duration;

	public String getLabel() {
		return label;
	}

	public int getDuration() {
		return duration;
	}
}
