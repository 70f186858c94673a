/*
 * Flattens a ProfilePut into a Parcel and rebuilds it in this field order: gender, color, year of
 * birth, avatar file name, name, desc. Nested colors go through ProfileColor's wrapper with the
 * same IdentityCollection, and any object already written in a pass is written again only as its
 * identity number. Since read always constructs a new ProfilePut, a Profile sent through this
 * wrapper comes back as the base type, without its verified fields.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProfilePut$$Parcelable
    implements Parcelable, ParcelWrapper<ProfilePut>
{

    private ProfilePut profilePut$$0;
    public final static Creator<ProfilePut$$Parcelable> CREATOR = new Creator<ProfilePut$$Parcelable>() {


        public ProfilePut$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new ProfilePut$$Parcelable(ProfilePut$$Parcelable.read(parcel$$4, new IdentityCollection()));
        }

        public ProfilePut$$Parcelable[] newArray(int size) {
            return new ProfilePut$$Parcelable[size] ;
        }

    }
    ;

    public ProfilePut$$Parcelable(ProfilePut profilePut$$2) {
        profilePut$$0 = profilePut$$2;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(profilePut$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(ProfilePut profilePut$$1, Parcel parcel$$0, int flags, IdentityCollection identityCollection$$0) {
        // -1 from getKey means the object appears for the first time; otherwise only its identity
        // is written.
        int identity$$0 = identityCollection$$0 .getKey(profilePut$$1);
        if (identity$$0 != (-1)) {
            parcel$$0 .writeInt(identity$$0);
        } else {
            parcel$$0 .writeInt(identityCollection$$0 .put(profilePut$$1));
            parcel$$0 .writeString(profilePut$$1 .gender);
            // The color shares this pass's IdentityCollection, so reusing the same color instance
            // later costs only an identity int.
            ProfileColor$$Parcelable.write(profilePut$$1 .color, parcel$$0, flags, identityCollection$$0);
            // Null becomes a lone -1 and a value v becomes 1 then v, which read tells apart by the
            // sign of the first int.
            if (profilePut$$1 .yearofbirth == null) {
                parcel$$0 .writeInt((-1));
            } else {
                parcel$$0 .writeInt(1);
                parcel$$0 .writeInt(profilePut$$1 .yearofbirth);
            }
            parcel$$0 .writeString(profilePut$$1 .avatar_filename);
            parcel$$0 .writeString(profilePut$$1 .name);
            parcel$$0 .writeString(profilePut$$1 .desc);
        }
    }

    public int describeContents() {
        return  0;
    }

    public ProfilePut getParcel() {
        return profilePut$$0;
    }

    public static ProfilePut read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        ProfilePut profilePut$$3 = null;
        int identity$$1 = parcel$$3 .readInt();
        if (identityCollection$$1 .containsKey(identity$$1)) {
            if (identityCollection$$1 .isReserved(identity$$1)) {
                // Meeting an identity whose object is still reserved means a loop back into an
                // unfinished object, so reading aborts.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            profilePut$$3 = ((ProfilePut) identityCollection$$1 .get(identity$$1));
        } else {
            int reservation$$0 = identityCollection$$1 .reserve();
            // Field assignments bypass the Builder, so the no-arg constructor must stay for this
            // reader.
            ProfilePut profilePut$$4 = new ProfilePut ();
            identityCollection$$1 .put(reservation$$0, profilePut$$4);
            profilePut$$4 .gender = parcel$$3 .readString();
            ProfileColor profilecolor$$0 = ProfileColor$$Parcelable.read(parcel$$3, identityCollection$$1);
            profilePut$$4 .color = profilecolor$$0;
            Integer integer$$0;
            int int$$0 = parcel$$3 .readInt();
            if (int$$0 < 0) {
                integer$$0 = null;
            } else {
                integer$$0 = parcel$$3 .readInt();
            }
            profilePut$$4 .yearofbirth = integer$$0;
            profilePut$$4 .avatar_filename = parcel$$3 .readString();
            profilePut$$4 .name = parcel$$3 .readString();
            profilePut$$4 .desc = parcel$$3 .readString();
            profilePut$$3 = profilePut$$4;
            // Registered under the stream identity so that later references in the same parcel
            // resolve to this instance.
            identityCollection$$1 .put(identity$$1, profilePut$$3);
        }
        return profilePut$$3;
    }

}
