/*
 * Carries a Stream.Advertising.Admob.AndroidAdmob, which holds a list of id strings, through a
 * Parcel. write sends an identity int and, for an object not seen before, the list as a length
 * followed by each string. read rebuilds the object from those values in the same order and reuses
 * a stored instance for a known id. A null list and an empty list stay distinct because null is
 * written with a negative length. This is the innermost wrapper under Stream, Advertising and
 * Admob, and it shares their IdentityCollection when called from them.
 */
package de.torvaro.app.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Stream$Advertising$Admob$AndroidAdmob$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.Stream.Advertising.Admob.AndroidAdmob>
{

    private de.torvaro.app.model.Stream.Advertising.Admob.AndroidAdmob androidAdmob$$0;
    public final static Creator<Stream$Advertising$Admob$AndroidAdmob$$Parcelable> CREATOR = new Creator<Stream$Advertising$Admob$AndroidAdmob$$Parcelable>() {


        @Override
        public Stream$Advertising$Admob$AndroidAdmob$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new Stream$Advertising$Admob$AndroidAdmob$$Parcelable(Stream$Advertising$Admob$AndroidAdmob$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Stream$Advertising$Admob$AndroidAdmob$$Parcelable[] newArray(int size) {
            return new Stream$Advertising$Admob$AndroidAdmob$$Parcelable[size];
        }

    };

    public Stream$Advertising$Admob$AndroidAdmob$$Parcelable(de.torvaro.app.model.Stream.Advertising.Admob.AndroidAdmob androidAdmob$$2) {
        androidAdmob$$0 = androidAdmob$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A fresh collection here scopes ids to this single parcel.
        write(androidAdmob$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.torvaro.app.model.Stream.Advertising.Admob.AndroidAdmob androidAdmob$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity = identityMap$$0 .getKey(androidAdmob$$1);
        // A repeat reference writes only its id; its list is not written again.
        if (identity != (-1)) {
            parcel$$1 .writeInt(identity);
        } else {
            // The id is assigned before the list is written, matching the order in which read
            // reserves it.
            identity = identityMap$$0 .put(androidAdmob$$1);
            parcel$$1 .writeInt(identity);
            // A length of -1 marks a null list; read treats any negative length as null.
            if (androidAdmob$$1 .admobids == null) {
                parcel$$1 .writeInt(-1);
            } else {
                // Example: a list of two ids writes 2 and then the two strings, so the parcel
                // holds three values after the identity int.
                parcel$$1 .writeInt(androidAdmob$$1 .admobids.size());
                // Null elements are passed straight to writeString; writeString and readString
                // carry null strings in an Android Parcel.
                for (String string : androidAdmob$$1 .admobids) {
                    parcel$$1 .writeString(string);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public de.torvaro.app.model.Stream.Advertising.Admob.AndroidAdmob getParcel() {
        return androidAdmob$$0;
    }

    public static de.torvaro.app.model.Stream.Advertising.Admob.AndroidAdmob read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int androidAdmob$$2$$ = parcel$$2 .readInt();
        de.torvaro.app.model.Stream.Advertising.Admob.AndroidAdmob androidAdmob$$3;
        if (identityMap$$1 .containsKey(androidAdmob$$2$$)) {
            // A reserved id refers to an object whose read has not finished, so deserialization
            // stops here.
            if (identityMap$$1 .isReserved(androidAdmob$$2$$)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            androidAdmob$$3 = ((de.torvaro.app.model.Stream.Advertising.Admob.AndroidAdmob) identityMap$$1 .get(androidAdmob$$2$$));
        } else {
            // The empty object is stored under a reserved id before its list is read, the same
            // pattern as the other wrappers.
            int realId$$0 = identityMap$$1 .reserve();
            androidAdmob$$3 = new de.torvaro.app.model.Stream.Advertising.Admob.AndroidAdmob();
            identityMap$$1 .put(realId$$0, androidAdmob$$3);
            // This length int must be read before any string, because write put it first.
            int int$$0 = parcel$$2 .readInt();
                    java.util.ArrayList<String> list$$1;
            // A negative count yields a null list, and 0 yields an empty ArrayList, so the
            // null-versus-empty distinction is kept.
            if (int$$0 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<String>();
                // Reads exactly as many strings as the count says; a count that does not match
                // what was written would shift every later read in the parcel.
                for (int int$$1 = 0; (int$$1 < int$$0); int$$1++) {
                    String string$$0 = parcel$$2 .readString();
                    list$$1 .add(string$$0);
                }
            }
            androidAdmob$$3 .admobids = list$$1;
            // Maps the parcel's id to the finished instance so later references to it return this
            // same object.
            identityMap$$1 .put(androidAdmob$$2$$, androidAdmob$$3);
        }
        return androidAdmob$$3;
    }

}
