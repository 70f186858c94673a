/*
 * Parcels a Chat.EventsId, made of three strings: chatid, hoomid and userid. write emits an int
 * identity and then the strings, but only for an instance it has not seen yet. read returns the
 * cached object for a known identity, or builds and fills a new one.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Chat$EventsId$$Parcelable implements Parcelable, ParcelWrapper<Chat.EventsId> {

    private Chat.EventsId eventsId;

    public Chat$EventsId$$Parcelable(Chat.EventsId eventsId) {
        this.eventsId = eventsId;
    }

    @Override
    public Chat.EventsId getParcel() {
        return eventsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        write(eventsId, out, flags, new IdentityCollection());
    }

    /**
     * Called from Chat$$Parcelable.write with the collection shared across the whole Chat, so an
     * EventsId referenced more than once is written in full only once.
     */
    public static void write(Chat.EventsId eventsId, Parcel out, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(eventsId);
        if (identity != -1) {
            out.writeInt(identity);
        } else {
            identity = identityMap.put(eventsId);
            out.writeInt(identity);
            // The strings go out as chatid, hoomid, userid, and read takes them in that same
            // order. Because all three are strings, swapping the order on one side would move
            // values between fields without any error.
            out.writeString(eventsId.chatid);
            out.writeString(eventsId.hoomid);
            out.writeString(eventsId.userid);
        }
    }

    public static final Parcelable.Creator<Chat$EventsId$$Parcelable> CREATOR = new Creator<Chat$EventsId$$Parcelable>() {
        @Override
        public Chat$EventsId$$Parcelable[] newArray(int size) {
            return new Chat$EventsId$$Parcelable[size];
        }

        @Override
        public Chat$EventsId$$Parcelable createFromParcel(Parcel parcel) {
            return new Chat$EventsId$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    public static Chat.EventsId read(Parcel in, IdentityCollection identityMap) {
        Chat.EventsId eventsId;
        int identity = in.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            eventsId = (Chat.EventsId) identityMap.get(identity);
        } else {
            // Reserving a key and putting the instance there first mirrors the pattern of the
            // other readers, so identity keys line up with the order in which write assigned them.
            int key = identityMap.reserve();
            eventsId = new Chat.EventsId();
            identityMap.put(key, eventsId);
            eventsId.chatid = in.readString();
            eventsId.hoomid = in.readString();
            eventsId.userid = in.readString();
            identityMap.put(identity, eventsId);
        }
        return eventsId;
    }
}
