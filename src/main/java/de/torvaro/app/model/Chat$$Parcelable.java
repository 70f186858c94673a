/*
 * Moves a Chat, with its nested HoomsId, ChatsId, EventsId and ProfilesId objects and its avatar
 * string, into and out of an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and pass it to the static write and read. Those in turn call each nested
 * type's static write or read with that same collection, so an object met twice is stored once and
 * later referenced only by its int identity. read must consume values in exactly the order write
 * emits them.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Chat$$Parcelable implements Parcelable, ParcelWrapper<Chat> {

    private Chat chat;

    public Chat$$Parcelable(Chat chat) {
        this.chat = chat;
    }

    @Override
    public Chat getParcel() {
        return chat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        write(chat, out, flags, new IdentityCollection());
    }

    /**
     * Always writes the int identity first. The field values follow only when getKey returns -1,
     * meaning this Chat has not yet been written into the same identityMap.
     */
    public static void write(Chat chat, Parcel out, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(chat);
        if (identity != -1) {
            out.writeInt(identity);
        } else {
            identity = identityMap.put(chat);
            out.writeInt(identity);
            Chat$HoomsId$$Parcelable.write(chat.hooms_id, out, flags, identityMap);
            out.writeString(chat.chatid);
            out.writeSerializable(chat.dateupdated);
            Chat$ChatsId$$Parcelable.write(chat.chats_id, out, flags, identityMap);
            out.writeString(chat.hoomid);
            // The boolean travels as an int, 1 for true and 0 for false; read restores it with ==
            // 1.
            out.writeInt(chat.myhoom ? 1 : 0);
            Chat$EventsId$$Parcelable.write(chat.events_id, out, flags, identityMap);
            ProfilesId$$Parcelable.write(chat.profiles_id, out, flags, identityMap);
            out.writeString(chat.avatar);
        }
    }

    public static final Parcelable.Creator<Chat$$Parcelable> CREATOR = new Creator<Chat$$Parcelable>() {
        @Override
        public Chat$$Parcelable[] newArray(int size) {
            return new Chat$$Parcelable[size];
        }

        @Override
        public Chat$$Parcelable createFromParcel(Parcel parcel) {
            return new Chat$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    /**
     * For an identity already in identityMap, this returns the instance built earlier. Otherwise
     * it builds a new Chat and fills it in write's order: hooms_id, chatid, dateupdated, chats_id,
     * hoomid, myhoom, events_id, profiles_id, avatar.
     */
    public static Chat read(Parcel in, IdentityCollection identityMap) {
        Chat chat;
        int identity = in.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            chat = (Chat) identityMap.get(identity);
        } else {
            int key = identityMap.reserve();
            chat = new Chat();
            // The empty Chat is stored under the reserved key before any nested object is read. A
            // nested object pointing back to this Chat then resolves to this same instance instead
            // of failing the reserved check.
            identityMap.put(key, chat);
            Chat.HoomsId hoomsId = Chat$HoomsId$$Parcelable.read(in, identityMap);
            chat.hooms_id = hoomsId;
            chat.chatid = in.readString();
            chat.dateupdated = (Date) in.readSerializable();
            Chat.ChatsId chatsId = Chat$ChatsId$$Parcelable.read(in, identityMap);
            chat.chats_id = chatsId;
            chat.hoomid = in.readString();
            chat.myhoom = in.readInt() == 1;
            Chat.EventsId eventsId = Chat$EventsId$$Parcelable.read(in, identityMap);
            chat.events_id = eventsId;
            // profiles_id and avatar are not declared in Chat, so they are inherited from
            // BaseAvatarModel.
            de.torvaro.app.model.ProfilesId profilesId = ProfilesId$$Parcelable.read(in, identityMap);
            chat.profiles_id = profilesId;
            chat.avatar = in.readString();
            identityMap.put(identity, chat);
        }
        return chat;
    }
}
