/*
 * Parcels a Contact with the Parceler runtime, writing an identity key and then, only for an
 * instance not yet seen, its mine flag, id, multiselector_select flag, profiles object and avatar.
 * Because multiselector_select is parcelled too, its current value survives the round trip.
 * writeToParcel and CREATOR each open a fresh IdentityCollection, and the static write and read
 * share theirs with ProfilesId$$Parcelable.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Contact$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.Contact>
{

    private de.torvaro.app.model.Contact contact;
    /**
     * Required by Android to recreate the wrapper from a Parcel.
     */
    public final static Parcelable.Creator<Contact$$Parcelable> CREATOR = new Parcelable.Creator<Contact$$Parcelable>() {


        @Override
        public Contact$$Parcelable createFromParcel(Parcel parcel) {
            return new Contact$$Parcelable(de.torvaro.app.model.Contact$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Contact$$Parcelable[] newArray(int size) {
            return new Contact$$Parcelable[size] ;
        }

    }
    ;

    public Contact$$Parcelable(de.torvaro.app.model.Contact contact) {
        this.contact = contact;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(contact, parcel, flags, new IdentityCollection());
    }

    /**
     * Two contacts sharing one profiles object in the same parcel write that object's fields once
     * and only its key the second time.
     */
    public static void write(de.torvaro.app.model.Contact contact, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(contact) ;
        if ((identity != (- 1))) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(contact));
            // Flags go out as 1 or 0, in the order read consumes them.
            parcel.writeInt(contact .mine ? 1 : 0);
            parcel.writeString(contact .contactid);
            parcel.writeInt(contact .multiselector_select ? 1 : 0);
            de.torvaro.app.model.ProfilesId$$Parcelable.write(contact .profiles_id, parcel, flags, identityMap);
            parcel.writeString(contact .avatar);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public de.torvaro.app.model.Contact getParcel() {
        return contact;
    }

    public static de.torvaro.app.model.Contact read(Parcel parcel, IdentityCollection identityMap) {
        de.torvaro.app.model.Contact contact ;
        int identity = parcel.readInt();
        // A repeated key returns the earlier Contact, unless that key is only reserved, which
        // throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            contact = ((de.torvaro.app.model.Contact)identityMap.get(identity));
        } else {
            // The blank Contact is stored under the reservation before any field is read, then
            // again under the parcel's key at the end.
            int reservation = identityMap.reserve();
            contact = (new de.torvaro.app.model.Contact());
            identityMap.put(reservation, contact);
            contact .mine = parcel.readInt() == 1;
            contact .contactid = parcel.readString() ;
            contact .multiselector_select = parcel.readInt() == 1;
            contact .profiles_id = de.torvaro.app.model.ProfilesId$$Parcelable.read(parcel, identityMap) ;
            contact .avatar = parcel.readString() ;
            identityMap.put(identity, contact);
        }
        return contact;
    }

}
