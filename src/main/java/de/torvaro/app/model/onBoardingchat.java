/*
 * Holds one chat entry: an image int, the message text, a frombot flag, a last-message flag, an
 * optional identifier and two display flags. The two constructors differ only in identifier, which
 * stays null with the four-argument one. imageVisibility and loadedFirstTime start true on every
 * instance and change only through their setters or the public fields.
 */
package de.torvaro.app.model;

public class onBoardingchat {
    public int image;
    public String chatMessage;
    public boolean frombot;
    /**
     * Both constructors overwrite this initializer, so the value always comes from isLastMessage.
     */
    public boolean lastmessage = false;
    public String identifier;
    public boolean imageVisibility = true;
    public boolean loadedFirstTime = true;

    public onBoardingchat(int image, String chatMessage, boolean frombot,boolean isLastMessage) {

        this.image = image;
        this.chatMessage = chatMessage;
        this.frombot = frombot;
        this.lastmessage = isLastMessage;
    }

    public onBoardingchat(int image, String chatMessage, boolean frombot,boolean isLastMessage,String identifier) {

        this.image = image;
        this.chatMessage = chatMessage;
        this.frombot = frombot;
        this.lastmessage = isLastMessage;
        this.identifier = identifier;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public boolean isLastmessage() {
        return lastmessage;
    }

    public boolean isFrombot() {
        return frombot;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public boolean isAvatarVisibile(){return imageVisibility;}

    public void setImageVisibility(boolean visibile){this.imageVisibility=visibile;}

    public boolean isLoadedFirstTime() {return loadedFirstTime;}

    public void setLoadedFirstTime(boolean loaded)
    {
        this.loadedFirstTime=loaded;
    }
}
