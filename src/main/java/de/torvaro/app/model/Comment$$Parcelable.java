/*
 * Parcels a Comment with the Parceler runtime, including its votes, attachments and profiles
 * objects through their own wrappers. writeToParcel and CREATOR each begin a fresh
 * IdentityCollection and pass it to the static write and read, which thread it into every nested
 * wrapper, so an instance shared inside one parcel is written once and rebuilt as one object.
 * write and read must list the fields in the same order, with the votes object first.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Comment$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.Comment>
{

    private de.torvaro.app.model.Comment comment;
    /**
     * Static entry point Android uses to rebuild the wrapper; each parcel gets its own identity
     * map.
     */
    public final static Parcelable.Creator<Comment$$Parcelable> CREATOR = new Parcelable.Creator<Comment$$Parcelable>() {


        @Override
        public Comment$$Parcelable createFromParcel(Parcel parcel) {
            return new Comment$$Parcelable(de.torvaro.app.model.Comment$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Comment$$Parcelable[] newArray(int size) {
            return new Comment$$Parcelable[size] ;
        }

    }
    ;

    public Comment$$Parcelable(de.torvaro.app.model.Comment comment) {
        this.comment = comment;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(comment, parcel, flags, new IdentityCollection());
    }

    /**
     * A hit in identityMap writes only the key; a miss stores the comment, writes the new key,
     * then votes_id before the plain fields. counter is written as a raw int and the four flags
     * become 1 or 0.
     */
    public static void write(de.torvaro.app.model.Comment comment, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(comment) ;
        if ((identity != (- 1))) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(comment));
            // If this votes object was already written earlier in the same parcel, only its key
            // goes out here.
            de.torvaro.app.model.Comment$VotesId$$Parcelable.write(comment .votes_id, parcel, flags, identityMap);
            parcel.writeString(comment .hoomid);
            parcel.writeString(comment .messageid);
            parcel.writeInt(comment .myhoom ? 1 : 0);
            parcel.writeInt(comment .counter);
            parcel.writeString(comment .datecreated_text);
            parcel.writeInt(comment .ishoomowner ? 1 : 0);
            parcel.writeInt(comment .mymessage ? 1 : 0);
            parcel.writeInt(comment .isgifplaying ? 1 : 0);
            parcel.writeSerializable(comment .datecreated);
            parcel.writeString(comment .message);
            de.torvaro.app.model.Message$AttachmentsId$$Parcelable.write(comment .attachments_id, parcel, flags, identityMap);
            de.torvaro.app.model.ProfilesId$$Parcelable.write(comment .profiles_id, parcel, flags, identityMap);
            parcel.writeString(comment .avatar);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public de.torvaro.app.model.Comment getParcel() {
        return comment;
    }

    public static de.torvaro.app.model.Comment read(Parcel parcel, IdentityCollection identityMap) {
        de.torvaro.app.model.Comment comment ;
        int identity = parcel.readInt();
        // A repeated key returns the Comment built earlier, or fails if that key is only reserved.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            comment = ((de.torvaro.app.model.Comment)identityMap.get(identity));
        } else {
            // Registering the blank Comment before reading votes_id and the rest lets nested reads
            // that point back at it resolve to this object.
            int reservation = identityMap.reserve();
            comment = (new de.torvaro.app.model.Comment());
            identityMap.put(reservation, comment);
            // Must stay first to mirror write; moving it shifts every later read.
            comment .votes_id = de.torvaro.app.model.Comment$VotesId$$Parcelable.read(parcel, identityMap) ;
            comment .hoomid = parcel.readString() ;
            comment .messageid = parcel.readString() ;
            comment .myhoom = parcel.readInt() == 1;
            comment .counter = parcel.readInt() ;
            comment .datecreated_text = parcel.readString() ;
            comment .ishoomowner = parcel.readInt() == 1;
            comment .mymessage = parcel.readInt() == 1;
            comment .isgifplaying = parcel.readInt() == 1;
            comment .datecreated = (Date)parcel.readSerializable() ;
            comment .message = parcel.readString() ;
            comment .attachments_id = de.torvaro.app.model.Message$AttachmentsId$$Parcelable.read(parcel, identityMap) ;
            comment .profiles_id = de.torvaro.app.model.ProfilesId$$Parcelable.read(parcel, identityMap) ;
            comment .avatar = parcel.readString() ;
            // Also stores the instance under the key read from the parcel, so later references to
            // that key in this parcel return it.
            identityMap.put(identity, comment);
        }
        return comment;
    }

}
