/*
 * Parcels a Chat.HoomsId, made of its hoomid and message strings, using the shared identity
 * scheme. The first write of an instance emits its identity and then both strings. A later write
 * emits the identity only, and read turns that identity back into the cached instance.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Chat$HoomsId$$Parcelable implements Parcelable, ParcelWrapper<Chat.HoomsId> {

    private Chat.HoomsId hoomsId;

    public Chat$HoomsId$$Parcelable(Chat.HoomsId hoomsId) {
        this.hoomsId = hoomsId;
    }

    @Override
    public Chat.HoomsId getParcel() {
        return hoomsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        write(hoomsId, out, flags, new IdentityCollection());
    }

    /**
     * getKey returns -1 for an unseen object, which selects the branch that assigns a new identity
     * through put and writes the fields.
     */
    public static void write(Chat.HoomsId hoomsId, Parcel out, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(hoomsId);
        if (identity != -1) {
            out.writeInt(identity);
        } else {
            identity = identityMap.put(hoomsId);
            out.writeInt(identity);
            // hoomid is written before message even though the class declares message first. Only
            // the match with read's order matters, not declaration order.
            out.writeString(hoomsId.hoomid);
            out.writeString(hoomsId.message);
        }
    }

    public static final Parcelable.Creator<Chat$HoomsId$$Parcelable> CREATOR = new Creator<Chat$HoomsId$$Parcelable>() {
        @Override
        public Chat$HoomsId$$Parcelable[] newArray(int size) {
            return new Chat$HoomsId$$Parcelable[size];
        }

        @Override
        public Chat$HoomsId$$Parcelable createFromParcel(Parcel parcel) {
            return new Chat$HoomsId$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    public static Chat.HoomsId read(Parcel in, IdentityCollection identityMap) {
        Chat.HoomsId hoomsId;
        int identity = in.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            hoomsId = (Chat.HoomsId) identityMap.get(identity);
        } else {
            // The new instance is stored under the reserved key before its strings are read, and
            // then stored again under the identity taken from the parcel.
            int key = identityMap.reserve();
            hoomsId = new Chat.HoomsId();
            identityMap.put(key, hoomsId);
            hoomsId.hoomid = in.readString();
            hoomsId.message = in.readString();
            identityMap.put(identity, hoomsId);
        }
        return hoomsId;
    }
}
