/*
 * Holds one chat entry: its hoom and chat ids, an update date, a myhoom flag, and three nested
 * records for message, hoom and event details. Its getters reach into those nested records. The
 * Parcelable wrappers in this package read and write these package-private fields directly,
 * including fields Chat inherits from BaseAvatarModel.
 */
package de.torvaro.app.model;

import java.util.Date;

@org.parceler.Parcel
public class Chat extends BaseAvatarModel {

    String hoomid;
    String chatid;
    Date dateupdated;
    boolean myhoom;

    ChatsId chats_id;
    HoomsId hooms_id;
    EventsId events_id;


    @org.parceler.Parcel
    public static class ChatsId {
        String datecreated_text;
        String message;

        AttachmentsId attachments_id;

        @org.parceler.Parcel
        public static class AttachmentsId {

            String filename;
            boolean uploaded;
        }
    }

    @org.parceler.Parcel
    public static class EventsId {

        String chatid;
        String hoomid;
        String userid;
    }

    @org.parceler.Parcel
    public static class HoomsId {

        String message;
        String hoomid;
    }

    public String getHoomId() {
        return this.hoomid;
    }

    public String getChatId() {
        return this.chatid;
    }

    public Date getDateUpdated() {
        return dateupdated;
    }

    public boolean getMyHoom() {
        return myhoom;
    }

    /**
     * Returns null when chats_id is absent instead of throwing.
     */
    public String getLastTorvaroChatMessageDateCreatedText() {
        return chats_id != null ? chats_id.datecreated_text : null;
    }

    public String getLastTorvaroChatMessage() {
        return chats_id != null ? chats_id.message : null;
    }

    /**
     * Returns false when either chats_id or its attachments_id is null, so a missing attachment
     * looks the same as one not uploaded.
     */
    public boolean getAttachmentUploaded() {
        return chats_id != null && chats_id.attachments_id != null ? chats_id.attachments_id.uploaded : false;
    }

    /**
     * Needs both levels to be non-null, otherwise the result is null.
     */
    public String getAttachmentFileName() {
        return chats_id != null && chats_id.attachments_id != null ? chats_id.attachments_id.filename : null;
    }

    public String getEventUserId() {
        return events_id != null ? events_id.userid : null;
    }

    public String getHoomMessage() {
        return hooms_id != null ? hooms_id.message : null;
    }
}
