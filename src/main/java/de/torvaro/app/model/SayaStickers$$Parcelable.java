/*
 * Wraps a SayaStickers for an Android Parcel. The object is written as an identity key followed by
 * its single saya field, which is handed to SayaStickers$SayaSticker$$Parcelable with the same
 * IdentityCollection, so instances shared inside the nested sticker and its images stay shared
 * after reading. writeToParcel and CREATOR each begin with an empty collection.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SayaStickers$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.SayaStickers>
{

    private de.torvaro.app.model.SayaStickers sayaStickers$$0;
    public final static Parcelable.Creator<SayaStickers$$Parcelable> CREATOR = new Creator<SayaStickers$$Parcelable>() {


        public SayaStickers$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new SayaStickers$$Parcelable(read((parcel$$3), (new IdentityCollection())));
        }


        public SayaStickers$$Parcelable[] newArray(int size) {
            return new SayaStickers$$Parcelable[size] ;
        }

    }
    ;

    public SayaStickers$$Parcelable(de.torvaro.app.model.SayaStickers sayaStickers$$2) {
        sayaStickers$$0 = sayaStickers$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(sayaStickers$$0, (parcel$$0), flags, (new IdentityCollection()));
    }

    public static void write(de.torvaro.app.model.SayaStickers sayaStickers$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
        // A key other than -1 means this object was already written in this pass, so only the key
        // is emitted and the nested sticker is not written again.
        int int$$0 = identityMap$$1 .getKey(sayaStickers$$1);
        if (int$$0 != (-1)) {
            parcel$$1 .writeInt(int$$0);
        } else {
            int$$0 = identityMap$$1 .put(sayaStickers$$1);
            parcel$$1 .writeInt(int$$0);
            SayaStickers$SayaSticker$$Parcelable.write(sayaStickers$$1 .saya, (parcel$$1), flags, (identityMap$$1));

        }

    }

    public int describeContents() {
        return  0;
    }

    public de.torvaro.app.model.SayaStickers getParcel() {
        return sayaStickers$$0;
    }

    public static de.torvaro.app.model.SayaStickers read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
        // A known key returns the earlier instance. A key that is still reserved means a loop
        // during construction, and reading aborts.
        int int$$1 = parcel$$2 .readInt();   if (identityMap$$2 .containsKey(int$$1)) {
            if (identityMap$$2 .isReserved(int$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            }

            return ((de.torvaro.app.model.SayaStickers) identityMap$$2 .get(int$$1));
        }

        int int$$2 = identityMap$$2 .reserve();
        de.torvaro.app.model.SayaStickers sayaStickers$$3 = new SayaStickers();

        // The empty object is in identityMap before saya is read, and once complete it is stored
        // under the parcel's key, so any later reference with that key returns it.
        identityMap$$2 .put(int$$2, sayaStickers$$3);
        de.torvaro.app.model.SayaStickers.SayaSticker saya$$0 = ((de.torvaro.app.model.SayaStickers.SayaSticker) SayaStickers$SayaSticker$$Parcelable.read((parcel$$2), (identityMap$$2)));

        sayaStickers$$3 .saya = saya$$0;
        de.torvaro.app.model.SayaStickers sayaStickers$$4 = sayaStickers$$3;
        identityMap$$2 .put(int$$1, sayaStickers$$4);
        return sayaStickers$$4;
    }

}
