/*
 * Parcels a Chat.ChatsId: its datecreated_text and message strings and its nested AttachmentsId,
 * which is handed to that type's static write and read along with the shared IdentityCollection.
 * Chat$$Parcelable calls write and read directly while parceling a Chat. The writeToParcel and
 * CREATOR paths start a fresh collection when a ChatsId is parceled alone.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Chat$ChatsId$$Parcelable implements Parcelable, ParcelWrapper<Chat.ChatsId> {

    private Chat.ChatsId chatsId;

    public Chat$ChatsId$$Parcelable(Chat.ChatsId chatsId) {
        this.chatsId = chatsId;
    }

    @Override
    public Chat.ChatsId getParcel() {
        return chatsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        write(chatsId, out, flags, new IdentityCollection());
    }

    /**
     * For an instance already present in identityMap, only its identity int is written. For
     * example, if the same ChatsId is reached twice during one write, its fields go out once and
     * the second time just the int.
     */
    public static void write(Chat.ChatsId chatsId, Parcel out, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(chatsId);
        if (identity != -1) {
            out.writeInt(identity);
        } else {
            identity = identityMap.put(chatsId);
            out.writeInt(identity);
            out.writeString(chatsId.datecreated_text);
            out.writeString(chatsId.message);
            Chat$ChatsId$AttachmentsId$$Parcelable.write(chatsId.attachments_id, out, flags, identityMap);
        }
    }

    public static final Parcelable.Creator<Chat$ChatsId$$Parcelable> CREATOR = new Creator<Chat$ChatsId$$Parcelable>() {
        @Override
        public Chat$ChatsId$$Parcelable[] newArray(int size) {
            return new Chat$ChatsId$$Parcelable[size];
        }

        @Override
        public Chat$ChatsId$$Parcelable createFromParcel(Parcel parcel) {
            return new Chat$ChatsId$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    public static Chat.ChatsId read(Parcel in, IdentityCollection identityMap) {
        Chat.ChatsId chatsId;
        int identity = in.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is reserved but still unfilled means an object is being read while its
            // own construction is pending, so rebuilding stops with an exception.
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            chatsId = (Chat.ChatsId) identityMap.get(identity);
        } else {
            int key = identityMap.reserve();
            chatsId = new Chat.ChatsId();
            identityMap.put(key, chatsId);
            chatsId.datecreated_text = in.readString();
            chatsId.message = in.readString();
            Chat.ChatsId.AttachmentsId attachmentsId = Chat$ChatsId$AttachmentsId$$Parcelable.read(in, identityMap);
            chatsId.attachments_id = attachmentsId;
            // Also records the instance under the identity read from the parcel, so later
            // occurrences of that int return this object.
            identityMap.put(identity, chatsId);
        }
        return chatsId;
    }
}
