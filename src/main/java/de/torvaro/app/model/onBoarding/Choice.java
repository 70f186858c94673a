/*
 * Holds one mutable message string, set through either constructor or the setter and read back
 * unchanged.
 */
package de.torvaro.app.model.onBoarding;

public class Choice {
    public String message;

    public Choice(String message) {
        this.message = message;
    }
    public Choice() {

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
