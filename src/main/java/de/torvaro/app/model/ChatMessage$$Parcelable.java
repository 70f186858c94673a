/*
 * Parcels a ChatMessage with the Parceler runtime, including its attachments and profiles objects
 * through their own wrappers. writeToParcel and CREATOR.createFromParcel each open a fresh
 * IdentityCollection and pass it to the static write and read, which share it with those nested
 * wrappers. Every object becomes an identity int followed, only on its first appearance, by its
 * fields, so read must take the fields in exactly the order write emits them.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChatMessage$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.ChatMessage>
{

    private de.torvaro.app.model.ChatMessage chatMessage;
    /**
     * Android uses this static field to rebuild the wrapper from a Parcel; newArray only
     * allocates.
     */
    public final static Parcelable.Creator<ChatMessage$$Parcelable> CREATOR = new Parcelable.Creator<ChatMessage$$Parcelable>() {


        @Override
        public ChatMessage$$Parcelable createFromParcel(Parcel parcel) {
            return new ChatMessage$$Parcelable(de.torvaro.app.model.ChatMessage$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ChatMessage$$Parcelable[] newArray(int size) {
            return new ChatMessage$$Parcelable[size] ;
        }

    }
    ;

    public ChatMessage$$Parcelable(de.torvaro.app.model.ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(chatMessage, parcel, flags, new IdentityCollection());
    }

    /**
     * A hit in identityMap writes only the stored key; a miss registers the instance, writes its
     * new key, then every field. Example: writing one ChatMessage twice with the same map emits
     * its fields once, then a single int.
     */
    public static void write(de.torvaro.app.model.ChatMessage chatMessage, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(chatMessage) ;
        if ((identity != (- 1))) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(chatMessage));
            parcel.writeString(chatMessage .chatid);
            parcel.writeString(chatMessage .chatmsgsid);
            parcel.writeString(chatMessage .datecreated_text);
            parcel.writeInt(chatMessage .ishoomowner ? 1 : 0);
            parcel.writeInt(chatMessage .mymessage ? 1 : 0);
            parcel.writeInt(chatMessage .isgifplaying ? 1 : 0);
            parcel.writeSerializable(chatMessage .datecreated);
            parcel.writeString(chatMessage .message);
            // Shares identityMap, so an attachments or profiles instance already written into this
            // parcel becomes just its key.
            de.torvaro.app.model.Message$AttachmentsId$$Parcelable.write(chatMessage .attachments_id, parcel, flags, identityMap);
            de.torvaro.app.model.ProfilesId$$Parcelable.write(chatMessage .profiles_id, parcel, flags, identityMap);
            parcel.writeString(chatMessage .avatar);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public de.torvaro.app.model.ChatMessage getParcel() {
        return chatMessage;
    }

    public static de.torvaro.app.model.ChatMessage read(Parcel parcel, IdentityCollection identityMap) {
        de.torvaro.app.model.ChatMessage chatMessage ;
        int identity = parcel.readInt();
        // A known key returns the instance already built and reads no fields; a key that is only
        // reserved signals a loop and aborts reading.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            chatMessage = ((de.torvaro.app.model.ChatMessage)identityMap.get(identity));
        } else {
            // The blank instance is registered before its fields are read, so a nested read that
            // points back to it gets this object; afterwards it is also stored under the parcel's
            // key.
            int reservation = identityMap.reserve();
            chatMessage = (new de.torvaro.app.model.ChatMessage());
            identityMap.put(reservation, chatMessage);
            chatMessage .chatid = parcel.readString() ;
            chatMessage .chatmsgsid = parcel.readString() ;
            chatMessage .datecreated_text = parcel.readString() ;
            // Only 1 reads as true, matching the 1 or 0 that write emits.
            chatMessage .ishoomowner = parcel.readInt() == 1;
            chatMessage .mymessage = parcel.readInt() == 1;
            chatMessage .isgifplaying = parcel.readInt() == 1;
            chatMessage .datecreated = (Date)parcel.readSerializable() ;
            chatMessage .message = parcel.readString() ;
            chatMessage .attachments_id = de.torvaro.app.model.Message$AttachmentsId$$Parcelable.read(parcel, identityMap) ;
            chatMessage .profiles_id = de.torvaro.app.model.ProfilesId$$Parcelable.read(parcel, identityMap) ;
            chatMessage .avatar = parcel.readString() ;
            identityMap.put(identity, chatMessage);
        }
        return chatMessage;
    }

}
