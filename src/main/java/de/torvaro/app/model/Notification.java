/*
 * Plain holder for a title and body text, read through getters.
 */
package de.torvaro.app.model;

public class Notification {

    String title;
    String body;

    public String getTitle() {
        return title;
    }

    public String getBody() { return body; }
}
