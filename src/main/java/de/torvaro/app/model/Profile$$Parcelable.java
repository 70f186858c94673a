/*
 * Flattens a Profile, including the fields it inherits from ProfilePut, into a Parcel and rebuilds
 * it in the same order. Strings go in as they are, and the verified flag goes in as 1 or 0. The
 * nullable year of birth goes behind a presence marker. The color goes through ProfileColor's
 * wrapper with the same IdentityCollection, so a color object shared within one pass is written
 * once. write and read must list the fields in identical order.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Profile$$Parcelable
    implements Parcelable, ParcelWrapper<Profile>
{

    private Profile profile$$0;
    public final static Creator<Profile$$Parcelable> CREATOR = new Creator<Profile$$Parcelable>() {


        public Profile$$Parcelable createFromParcel(Parcel parcel$$6) {
            return new Profile$$Parcelable(Profile$$Parcelable.read(parcel$$6, new IdentityCollection()));
        }

        public Profile$$Parcelable[] newArray(int size) {
            return new Profile$$Parcelable[size] ;
        }

    }
    ;

    public Profile$$Parcelable(Profile profile$$2) {
        profile$$0 = profile$$2;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(profile$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(Profile profile$$1, Parcel parcel$$0, int flags, IdentityCollection identityCollection$$0) {
        // getKey returns -1 for a profile not yet seen in this pass; a profile seen before is
        // written as its identity number alone.
        int identity$$0 = identityCollection$$0 .getKey(profile$$1);
        if (identity$$0 != (-1)) {
            parcel$$0 .writeInt(identity$$0);
        } else {
            parcel$$0 .writeInt(identityCollection$$0 .put(profile$$1));
            // Profile's own two fields come first, then the inherited ones in the order
            // ProfilePut's wrapper uses. Because of the two leading fields, only this class can
            // read this record back.
            parcel$$0 .writeString(profile$$1 .verified_as);
            // The boolean is stored as an int, and read treats only 1 as true, so any other stored
            // value decodes as false.
            parcel$$0 .writeInt(profile$$1 .verified ? 1 : 0);
            parcel$$0 .writeString(profile$$1 .gender);
            ProfileColor$$Parcelable.write(profile$$1 .color, parcel$$0, flags, identityCollection$$0);
            // For the nullable Integer, null is written as a lone -1 and a value v as 1 followed
            // by v.
            if (profile$$1 .yearofbirth == null) {
                parcel$$0 .writeInt((-1));
            } else {
                parcel$$0 .writeInt(1);
                parcel$$0 .writeInt(profile$$1 .yearofbirth);
            }
            parcel$$0 .writeString(profile$$1 .avatar_filename);
            parcel$$0 .writeString(profile$$1 .name);
            parcel$$0 .writeString(profile$$1 .desc);
        }
    }

    public int describeContents() {
        return  0;
    }

    public Profile getParcel() {
        return profile$$0;
    }

    public static Profile read(Parcel parcel$$5, IdentityCollection identityCollection$$1) {
        Profile profile$$3 = null;
        int identity$$1 = parcel$$5 .readInt();
        if (identityCollection$$1 .containsKey(identity$$1)) {
            if (identityCollection$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            profile$$3 = ((Profile) identityCollection$$1 .get(identity$$1));
        } else {
            int reservation$$0 = identityCollection$$1 .reserve();
            // The no-arg Profile constructor is required here; fields are then set directly,
            // without the Builder.
            Profile profile$$4 = new Profile ();
            identityCollection$$1 .put(reservation$$0, profile$$4);
            profile$$4 .verified_as = parcel$$5 .readString();
            profile$$4 .verified = (parcel$$5 .readInt() == 1);
            profile$$4 .gender = parcel$$5 .readString();
            ProfileColor profilecolor$$0 = ProfileColor$$Parcelable.read(parcel$$5, identityCollection$$1);
            profile$$4 .color = profilecolor$$0;
            Integer integer$$0;
            int int$$0 = parcel$$5 .readInt();
            // Only a negative marker means null. The 1 written for a present value is
            // non-negative, so the next int is taken as the year.
            if (int$$0 < 0) {
                integer$$0 = null;
            } else {
                integer$$0 = parcel$$5 .readInt();
            }
            profile$$4 .yearofbirth = integer$$0;
            profile$$4 .avatar_filename = parcel$$5 .readString();
            profile$$4 .name = parcel$$5 .readString();
            profile$$4 .desc = parcel$$5 .readString();
            profile$$3 = profile$$4;
            identityCollection$$1 .put(identity$$1, profile$$3);
        }
        return profile$$3;
    }

}
