/*
 * Carries a Stream.Advertising.Admob through a Parcel, both on its own and nested inside the
 * Advertising wrapper. The parcel holds an id int first; a new object's data then follows as the
 * AndroidAdmob sub-object and after it the enabled flag as 1 or 0. read takes these values in that
 * same order and returns a stored instance when the id has already been seen. The
 * IdentityCollection comes from the caller, so ids stay consistent with the rest of the Stream
 * graph.
 */
package de.torvaro.app.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Stream$Advertising$Admob$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.Stream.Advertising.Admob>
{

    private de.torvaro.app.model.Stream.Advertising.Admob admob$$0;
    public final static Creator<Stream$Advertising$Admob$$Parcelable> CREATOR = new Creator<Stream$Advertising$Admob$$Parcelable>() {


        @Override
        public Stream$Advertising$Admob$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new Stream$Advertising$Admob$$Parcelable(Stream$Advertising$Admob$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Stream$Advertising$Admob$$Parcelable[] newArray(int size) {
            return new Stream$Advertising$Admob$$Parcelable[size];
        }

    };

    public Stream$Advertising$Admob$$Parcelable(de.torvaro.app.model.Stream.Advertising.Admob admob$$2) {
        admob$$0 = admob$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A standalone write starts its own identity collection; the nested path through write
        // keeps the caller's collection.
        write(admob$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.torvaro.app.model.Stream.Advertising.Admob admob$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity = identityMap$$0 .getKey(admob$$1);
        // A known id is written alone, so a shared Admob is parcelled only once.
        if (identity != (-1)) {
            parcel$$1 .writeInt(identity);
        } else {
            // Registered before its children are written, so a nested reference back to this
            // object writes just the id.
            identity = identityMap$$0 .put(admob$$1);
            parcel$$1 .writeInt(identity);
            // The android sub-object goes before enabled, and read depends on that order; swapping
            // it on one side only would misread the parcel.
            de.torvaro.app.model.Stream$Advertising$Admob$AndroidAdmob$$Parcelable.write(admob$$1 .android, parcel$$1, flags$$0, identityMap$$0);
            parcel$$1 .writeInt(admob$$1 .enabled ?1 :0);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public de.torvaro.app.model.Stream.Advertising.Admob getParcel() {
        return admob$$0;
    }

    public static de.torvaro.app.model.Stream.Advertising.Admob read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int admob$$2$$ = parcel$$2 .readInt();
        de.torvaro.app.model.Stream.Advertising.Admob admob$$3;
        if (identityMap$$1 .containsKey(admob$$2$$)) {
            // A reserved id points at an object that is not finished, so the read aborts with an
            // exception.
            if (identityMap$$1 .isReserved(admob$$2$$)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            admob$$3 = ((de.torvaro.app.model.Stream.Advertising.Admob) identityMap$$1 .get(admob$$2$$));
        } else {
            // Reserving an id and storing the empty Admob before reading its children lets nested
            // lookups resolve to it.
            int realId$$0 = identityMap$$1 .reserve();
            admob$$3 = new de.torvaro.app.model.Stream.Advertising.Admob();
            identityMap$$1 .put(realId$$0, admob$$3);
            admob$$3 .android = de.torvaro.app.model.Stream$Advertising$Admob$AndroidAdmob$$Parcelable.read(parcel$$2, identityMap$$1);
            // Only 1 reads as true; 0 or any other value is false.
            admob$$3 .enabled = (parcel$$2 .readInt())==1;
            // The final put maps the parcel's id to this instance for any later references to it.
            identityMap$$1 .put(admob$$2$$, admob$$3);
        }
        return admob$$3;
    }

}
