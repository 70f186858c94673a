/*
 * Wraps a ProfilesId so it can be sent through an Android Parcel, writing and reading its fields
 * in one fixed order. The static write and read work with an IdentityCollection: each object gets
 * an integer key in the stream, and an object met again in the same pass is written as its key
 * alone and read back as the same instance. writeToParcel and CREATOR each start a fresh
 * collection for a top-level object, while the nested ProfileColor shares the caller's collection.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProfilesId$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.ProfilesId>
{

    private de.torvaro.app.model.ProfilesId profilesId$$0;
    /**
     * Android calls createFromParcel to rebuild a wrapper: it reads the ProfilesId and wraps it,
     * while newArray only allocates empty slots.
     */
    public final static Parcelable.Creator<ProfilesId$$Parcelable> CREATOR = new Creator<ProfilesId$$Parcelable>() {


        public ProfilesId$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new ProfilesId$$Parcelable(read((parcel$$3), (new IdentityCollection())));
        }


        public ProfilesId$$Parcelable[] newArray(int size) {
            return new ProfilesId$$Parcelable[size] ;
        }

    }
    ;

    public ProfilesId$$Parcelable(de.torvaro.app.model.ProfilesId profilesId$$2) {
        profilesId$$0 = profilesId$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(profilesId$$0, (parcel$$0), flags, (new IdentityCollection()));
    }

    public static void write(de.torvaro.app.model.ProfilesId profilesId$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
        // getKey returns -1 for an object not yet written. For example, the same ProfilesId passed
        // twice in one pass yields its key plus its fields the first time and only the key the
        // second time.
        int int$$0 = identityMap$$1 .getKey(profilesId$$1);
        if (int$$0 != (-1)) {
            parcel$$1 .writeInt(int$$0);
        } else {
            int$$0 = identityMap$$1 .put(profilesId$$1);
            parcel$$1 .writeInt(int$$0);
            // The order here must match read: color, avatar_filename, multiselector_select,
            // profileid, name, verified, desc.
            ProfileColor$$Parcelable.write(profilesId$$1 .color, (parcel$$1), flags, (identityMap$$1));

            parcel$$1 .writeString(profilesId$$1 .avatar_filename);

            // Booleans go out as 1 or 0, and read treats any value other than 1 as false.
            parcel$$1 .writeInt(profilesId$$1 .multiselector_select  ? 1 : 0);
            parcel$$1 .writeString(profilesId$$1 .profileid);

            parcel$$1 .writeString(profilesId$$1 .name);

            parcel$$1 .writeInt(profilesId$$1 .verified  ? 1 : 0);
            parcel$$1 .writeString(profilesId$$1 .desc);

        }

    }

    public int describeContents() {
        return  0;
    }

    public de.torvaro.app.model.ProfilesId getParcel() {
        return profilesId$$0;
    }

    public static de.torvaro.app.model.ProfilesId read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
        int int$$1 = parcel$$2 .readInt();   if (identityMap$$2 .containsKey(int$$1)) {
            // A key that is reserved but has no finished object means an instance refers back to
            // itself while it is being built, so reading cannot continue.
            if (identityMap$$2 .isReserved(int$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            }

            return ((de.torvaro.app.model.ProfilesId) identityMap$$2 .get(int$$1));
        }

        int int$$2 = identityMap$$2 .reserve();
        de.torvaro.app.model.ProfilesId profilesId$$3 = new ProfilesId();

        // The empty object goes into identityMap before its fields are read. It is stored again
        // under the key read from the parcel at the end, so later references with that key return
        // this instance.
        identityMap$$2 .put(int$$2, profilesId$$3);
        ProfileColor color$$0 = ((ProfileColor) ProfileColor$$Parcelable.read((parcel$$2), (identityMap$$2)));

        profilesId$$3 .color = color$$0;
        profilesId$$3 .avatar_filename = (parcel$$2 .readString());

        boolean multiselector_select = (parcel$$2 .readInt() == 1);
        String profileid = (parcel$$2 .readString());
        profilesId$$3 .multiselector_select = multiselector_select;
        profilesId$$3 .profileid = profileid;
        profilesId$$3 .name = (parcel$$2 .readString());

        profilesId$$3 .verified = (parcel$$2 .readInt() == 1);
        profilesId$$3 .desc = (parcel$$2 .readString());

        de.torvaro.app.model.ProfilesId profilesId$$4 = profilesId$$3;
        identityMap$$2 .put(int$$1, profilesId$$4);
        return profilesId$$4;
    }

}
