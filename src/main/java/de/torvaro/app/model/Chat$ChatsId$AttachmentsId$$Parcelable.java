/*
 * Parcels the record holding an attachment's filename string and uploaded flag.
 * Chat$ChatsId$$Parcelable reaches it through the static write and read. Each object is tagged
 * with an int identity from the IdentityCollection, so a repeat within one parcel is written as
 * that int alone and read back as the same instance.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Chat$ChatsId$AttachmentsId$$Parcelable implements Parcelable, ParcelWrapper<Chat.ChatsId.AttachmentsId> {

    private Chat.ChatsId.AttachmentsId attachmentsId;

    public Chat$ChatsId$AttachmentsId$$Parcelable(Chat.ChatsId.AttachmentsId attachmentsId) {
        this.attachmentsId = attachmentsId;
    }

    @Override
    public Chat.ChatsId.AttachmentsId getParcel() {
        return attachmentsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        write(attachmentsId, out, flags, new IdentityCollection());
    }

    /**
     * The caller's identityMap is reused rather than a new one, so identities stay unique across
     * the whole enclosing Chat.
     */
    public static void write(Chat.ChatsId.AttachmentsId attachmentsId, Parcel out, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(attachmentsId);
        if (identity != -1) {
            out.writeInt(identity);
        } else {
            identity = identityMap.put(attachmentsId);
            out.writeInt(identity);
            out.writeString(attachmentsId.filename);
            // uploaded goes out as 1 or 0. read maps only 1 to true, so any other int read back
            // becomes false.
            out.writeInt(attachmentsId.uploaded ? 1 : 0);
        }
    }

    /**
     * Lets Android rebuild the wrapper from a Parcel; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<Chat$ChatsId$AttachmentsId$$Parcelable> CREATOR = new Creator<Chat$ChatsId$AttachmentsId$$Parcelable>() {
        @Override
        public Chat$ChatsId$AttachmentsId$$Parcelable[] newArray(int size) {
            return new Chat$ChatsId$AttachmentsId$$Parcelable[size];
        }

        @Override
        public Chat$ChatsId$AttachmentsId$$Parcelable createFromParcel(Parcel parcel) {
            return new Chat$ChatsId$AttachmentsId$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    public static Chat.ChatsId.AttachmentsId read(Parcel in, IdentityCollection identityMap) {
        Chat.ChatsId.AttachmentsId attachmentsId;
        int identity = in.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            attachmentsId = (Chat.ChatsId.AttachmentsId) identityMap.get(identity);
        } else {
            // The key is reserved and the new object placed under it before the fields are read,
            // which keeps the reserve and put steps in step with the identities assigned during
            // write.
            int key = identityMap.reserve();
            attachmentsId = new Chat.ChatsId.AttachmentsId();
            identityMap.put(key, attachmentsId);
            attachmentsId.filename = in.readString();
            attachmentsId.uploaded = in.readInt() == 1;
            // A later read of the same identity int takes the containsKey branch and returns this
            // object without consuming any more of the parcel.
            identityMap.put(identity, attachmentsId);
        }
        return attachmentsId;
    }
}
