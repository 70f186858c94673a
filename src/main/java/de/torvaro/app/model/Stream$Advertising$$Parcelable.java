/*
 * Carries a Stream.Advertising through a Parcel, so the Stream wrapper can nest it and Android can
 * also parcel it on its own. write sends the object's id and, only on the first sighting, its
 * admob value. read takes that id and either returns the instance already built or creates a new
 * one. Both methods pass the caller's IdentityCollection on to the Admob wrapper, so the whole
 * nested chain shares one id space.
 */
package de.torvaro.app.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Stream$Advertising$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.Stream.Advertising>
{

    private de.torvaro.app.model.Stream.Advertising advertising$$0;
    /**
     * Each top-level createFromParcel gets its own IdentityCollection; nested reads from the
     * Stream wrapper instead reuse the Stream's collection.
     */
    public final static Creator<Stream$Advertising$$Parcelable> CREATOR = new Creator<Stream$Advertising$$Parcelable>() {


        @Override
        public Stream$Advertising$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new Stream$Advertising$$Parcelable(Stream$Advertising$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Stream$Advertising$$Parcelable[] newArray(int size) {
            return new Stream$Advertising$$Parcelable[size];
        }

    };

    public Stream$Advertising$$Parcelable(de.torvaro.app.model.Stream.Advertising advertising$$2) {
        advertising$$0 = advertising$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(advertising$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.torvaro.app.model.Stream.Advertising advertising$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A value of -1 means this Advertising has not been written in this parcel yet.
        int identity = identityMap$$0 .getKey(advertising$$1);
        if (identity != (-1)) {
            parcel$$1 .writeInt(identity);
        } else {
            // The object is registered before admob is written, so any repeat reference inside
            // admob writes only this id.
            identity = identityMap$$0 .put(advertising$$1);
            parcel$$1 .writeInt(identity);
            de.torvaro.app.model.Stream$Advertising$Admob$$Parcelable.write(advertising$$1 .admob, parcel$$1, flags$$0, identityMap$$0);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public de.torvaro.app.model.Stream.Advertising getParcel() {
        return advertising$$0;
    }

    /**
     * Must consume exactly what write produced: one id int, then the admob data only when that id
     * is new.
     */
    public static de.torvaro.app.model.Stream.Advertising read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int advertising$$2$$ = parcel$$2 .readInt();
        de.torvaro.app.model.Stream.Advertising advertising$$3;
        if (identityMap$$1 .containsKey(advertising$$2$$)) {
            // A reserved id means its object is still being built, so the loop cannot be resolved
            // and an exception is thrown.
            if (identityMap$$1 .isReserved(advertising$$2$$)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            advertising$$3 = ((de.torvaro.app.model.Stream.Advertising) identityMap$$1 .get(advertising$$2$$));
        } else {
            // The empty Advertising is stored under a reserved id before admob is read, so nested
            // lookups can reach it.
            int realId$$0 = identityMap$$1 .reserve();
            advertising$$3 = new de.torvaro.app.model.Stream.Advertising();
            identityMap$$1 .put(realId$$0, advertising$$3);
            advertising$$3 .admob = de.torvaro.app.model.Stream$Advertising$Admob$$Parcelable.read(parcel$$2, identityMap$$1);
            // The instance is also stored under the id from the parcel, so later references with
            // that id return it.
            identityMap$$1 .put(advertising$$2$$, advertising$$3);
        }
        return advertising$$3;
    }

}
