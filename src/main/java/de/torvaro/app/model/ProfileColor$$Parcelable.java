/*
 * Flattens a ProfileColor's three strings into a Parcel and rebuilds them. It works on its own or
 * as a nested part of a Profile or ProfilePut record, which passes in its IdentityCollection. Each
 * record opens with an identity int; if the same color object was already written in the pass,
 * only that int is written, and read returns the instance rebuilt earlier.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProfileColor$$Parcelable
    implements Parcelable, ParcelWrapper<ProfileColor>
{

    private ProfileColor profileColor$$0;
    public final static Creator<ProfileColor$$Parcelable> CREATOR = new Creator<ProfileColor$$Parcelable>() {


        public ProfileColor$$Parcelable createFromParcel(Parcel parcel$$4) {
            // Top-level reads get a fresh IdentityCollection, while nested reads use the caller's.
            return new ProfileColor$$Parcelable(ProfileColor$$Parcelable.read(parcel$$4, new IdentityCollection()));
        }

        public ProfileColor$$Parcelable[] newArray(int size) {
            return new ProfileColor$$Parcelable[size] ;
        }

    }
    ;

    public ProfileColor$$Parcelable(ProfileColor profileColor$$2) {
        profileColor$$0 = profileColor$$2;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(profileColor$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(ProfileColor profileColor$$1, Parcel parcel$$0, int flags, IdentityCollection identityCollection$$0) {
        int identity$$0 = identityCollection$$0 .getKey(profileColor$$1);
        if (identity$$0 != (-1)) {
            parcel$$0 .writeInt(identity$$0);
        } else {
            parcel$$0 .writeInt(identityCollection$$0 .put(profileColor$$1));
            // The order light, name, heavy must be matched exactly by the reads below.
            parcel$$0 .writeString(profileColor$$1 .light);
            parcel$$0 .writeString(profileColor$$1 .name);
            parcel$$0 .writeString(profileColor$$1 .heavy);
        }
    }

    public int describeContents() {
        return  0;
    }

    public ProfileColor getParcel() {
        return profileColor$$0;
    }

    public static ProfileColor read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        ProfileColor profileColor$$3 = null;
        int identity$$1 = parcel$$3 .readInt();
        if (identityCollection$$1 .containsKey(identity$$1)) {
            // A reserved identity signals an object still under construction, so deserialization
            // stops with ParcelerRuntimeException.
            if (identityCollection$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            profileColor$$3 = ((ProfileColor) identityCollection$$1 .get(identity$$1));
        } else {
            int reservation$$0 = identityCollection$$1 .reserve();
            ProfileColor profileColor$$4 = new ProfileColor ();
            // The instance goes into its reserved slot before its strings are read, and is
            // registered under the stream identity only at the end.
            identityCollection$$1 .put(reservation$$0, profileColor$$4);
            profileColor$$4 .light = parcel$$3 .readString();
            profileColor$$4 .name = parcel$$3 .readString();
            profileColor$$4 .heavy = parcel$$3 .readString();
            profileColor$$3 = profileColor$$4;
            identityCollection$$1 .put(identity$$1, profileColor$$3);
        }
        return profileColor$$3;
    }

}
