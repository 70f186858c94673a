/*
 * Holds two identifier strings, chatid and hoomid, exposed through getters only.
 */
package de.torvaro.app.model;

public class OneToOneResponse {
    String chatid;
    String hoomid;

    public String getHoomid() {
        return hoomid;
    }

    public String getChatid() {
        return chatid;
    }
}
