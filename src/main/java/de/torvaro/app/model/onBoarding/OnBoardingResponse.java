/*
 * Plain data holder for a response: a list of bot messages, an identifier and a fromBot flag, plus
 * a nested message type carrying text and a destination.
 */
package de.torvaro.app.model.onBoarding;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * Parceler reads and writes the public fields messages, identifier and fromBot directly, as the
 * wrapper class does.
 */
@Parcel
public class OnBoardingResponse {

    public ArrayList<BotMessage> messages;
    public String identifier;
    public boolean fromBot;

    public ArrayList<BotMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<BotMessage> messages) {
        this.messages = messages;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isFromBot() {
        return fromBot;
    }

    @Parcel
    public static class BotMessage {

        public String text;
        public String destination;

        public String getText() {
            return text;
        }

        public String getDestination() {
            return destination;
        }
    }
}
