/*
 * Holds a single flag, active, which every new instance sets to true.
 */
package de.torvaro.app.model;

public class ActivateLocationRequest {

    boolean active = true;

    public ActivateLocationRequest() {
    }
}
