/*
 * Lets a Stream travel through an Android Parcel by writing its fields in one fixed order and
 * reading them back in that same order. The static write and read methods share one
 * IdentityCollection for the whole call. Each object gets an integer id the first time it is seen,
 * and later references to it write only that id. Nested Advertising, GDFilter and substream values
 * go through their own static write/read with the same collection, so ids stay unique across the
 * whole object graph. Any change to the field order must be made identically in write and read.
 */
package de.torvaro.app.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Stream$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.Stream>
{

    private de.torvaro.app.model.Stream stream$$0;
    /**
     * Android calls this to rebuild the wrapper; each createFromParcel starts with a fresh
     * IdentityCollection, so ids never carry over between parcels.
     */
    public final static android.os.Parcelable.Creator<Stream$$Parcelable> CREATOR = new Creator<Stream$$Parcelable>() {


        @Override
        public Stream$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new Stream$$Parcelable(Stream$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Stream$$Parcelable[] newArray(int size) {
            return new Stream$$Parcelable[size] ;
        }

    };

    public Stream$$Parcelable(de.torvaro.app.model.Stream stream$$2) {
        stream$$0 = stream$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A new collection per writeToParcel means ids only have meaning inside this one parcel.
        write(stream$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.torvaro.app.model.Stream stream$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey returns -1 for an object not yet written; otherwise only its id is written and
        // the fields are skipped.
        int identity = identityMap$$0 .getKey(stream$$1);
        if (identity != (-1)) {
            parcel$$1 .writeInt(identity);
        } else {
            // The object is registered before its fields are written, so a substream that refers
            // back to this Stream writes only the id instead of recursing without end.
            identity = identityMap$$0 .put(stream$$1);
            parcel$$1 .writeInt(identity);
            parcel$$1 .writeString(stream$$1 .subcategorylogo);
            // isAdLoaded is private, so it is read through InjectionUtil instead of by direct
            // access; every boolean is stored as int 1 or 0.
            parcel$$1 .writeInt(org.parceler.InjectionUtil.getField(boolean.class, de.torvaro.app.model.Stream.class, stream$$1, "isAdLoaded") ?1 :0);
            parcel$$1 .writeInt(stream$$1 .userpost ?1 :0);
            parcel$$1 .writeString(stream$$1 .streamid);
            parcel$$1 .writeString(stream$$1 .streamid_label);
            parcel$$1 .writeInt(stream$$1 .weight);
            de.torvaro.app.model.Stream$Advertising$$Parcelable.write(stream$$1 .advertising, parcel$$1, flags$$0, identityMap$$0);
            de.torvaro.app.model.filter.GDFilter$$Parcelable.write(stream$$1 .gd_filter, parcel$$1, flags$$0, identityMap$$0);
            parcel$$1 .writeString(stream$$1 .image43);
            parcel$$1 .writeInt(stream$$1 .showgrid ?1 :0);
            parcel$$1 .writeString(stream$$1 .botid);
            parcel$$1 .writeString(stream$$1 .userpost_title);
            parcel$$1 .writeInt(stream$$1 .subcategory ?1 :0);
            parcel$$1 .writeInt(org.parceler.InjectionUtil.getField(boolean.class, de.torvaro.app.model.Stream.class, stream$$1, "isad") ?1 :0);
            parcel$$1 .writeString(stream$$1 .image219);
            parcel$$1 .writeString(stream$$1 .userpost_info);
            // A null list is written as length -1, which keeps it apart from an empty list (length
            // 0); read turns any negative length back into null.
            if (stream$$1 .substreams == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(stream$$1 .substreams.size());
                for (de.torvaro.app.model.Stream stream$$2 : stream$$1 .substreams) {
                    write(stream$$2, parcel$$1, flags$$0, identityMap$$0);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public de.torvaro.app.model.Stream getParcel() {
        return stream$$0;
    }

    /**
     * Mirrors write step for step: an id already in the collection returns the stored instance,
     * and a new id builds a Stream and reads its fields in write's exact order.
     */
    public static de.torvaro.app.model.Stream read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int stream$$2$$ = parcel$$2 .readInt();
        de.torvaro.app.model.Stream stream$$3;
        if (identityMap$$1 .containsKey(stream$$2$$)) {
            // A reserved id belongs to an object whose construction has not finished, so returning
            // it is impossible and deserialization stops with an exception.
            if (identityMap$$1 .isReserved(stream$$2$$)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            stream$$3 = ((de.torvaro.app.model.Stream) identityMap$$1 .get(stream$$2$$));
        } else {
            // The new empty Stream is stored under a freshly reserved id before any field is read,
            // so nested reads can find it.
            int realId$$0 = identityMap$$1 .reserve();
            stream$$3 = new de.torvaro.app.model.Stream();
            identityMap$$1 .put(realId$$0, stream$$3);
            stream$$3 .subcategorylogo = parcel$$2 .readString();
            // Only the value 1 reads as true; any other int gives false.
            boolean bool$$0 = (parcel$$2 .readInt())==1;
            org.parceler.InjectionUtil.setField(de.torvaro.app.model.Stream.class, stream$$3, "isAdLoaded", bool$$0);
            stream$$3 .userpost = (parcel$$2 .readInt())==1;
            stream$$3 .streamid = parcel$$2 .readString();
            stream$$3 .streamid_label = parcel$$2 .readString();
            stream$$3 .weight = parcel$$2 .readInt();
            stream$$3 .advertising = de.torvaro.app.model.Stream$Advertising$$Parcelable.read(parcel$$2, identityMap$$1);
            stream$$3 .gd_filter = de.torvaro.app.model.filter.GDFilter$$Parcelable.read(parcel$$2, identityMap$$1);
            stream$$3 .image43 = parcel$$2 .readString();
            stream$$3 .showgrid = (parcel$$2 .readInt())==1;
            stream$$3 .botid = parcel$$2 .readString();
            stream$$3 .userpost_title = parcel$$2 .readString();
            stream$$3 .subcategory = (parcel$$2 .readInt())==1;
            boolean bool$$1 = (parcel$$2 .readInt())==1;
            org.parceler.InjectionUtil.setField(de.torvaro.app.model.Stream.class, stream$$3, "isad", bool$$1);
            stream$$3 .image219 = parcel$$2 .readString();
            stream$$3 .userpost_info = parcel$$2 .readString();
            int int$$0 = parcel$$2 .readInt();
                    java.util.ArrayList<de.torvaro.app.model.Stream> list$$1;
            // For example, -1 gives null, 0 gives an empty list, and 3 makes three recursive read
            // calls, each of which may return an instance already seen.
            if (int$$0 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<de.torvaro.app.model.Stream>();
                for (int int$$1 = 0; (int$$1 < int$$0); int$$1++) {
                    de.torvaro.app.model.Stream stream$$4 = read(parcel$$2, identityMap$$1);
                    list$$1 .add(stream$$4);
                }
            }
            stream$$3 .substreams = list$$1;
            // Storing the instance under the id from the parcel lets later occurrences of that id
            // resolve to this same object.
            identityMap$$1 .put(stream$$2$$, stream$$3);
        }
        return stream$$3;
    }

}
