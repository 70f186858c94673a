/*
 * Carries a ToastMessages object through a Parcel by writing an identity int and then, for a new
 * object, its string array. The array goes as a length, with -1 for null, followed by each
 * element. read reverses these steps and returns a stored instance for a known id. The static
 * methods share the caller's IdentityCollection, and writeToParcel and CREATOR each start a fresh
 * one.
 */
package de.torvaro.app.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class ToastMessages$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.ToastMessages>
{

    private de.torvaro.app.model.ToastMessages toastMessages$$0;
    public final static Creator<ToastMessages$$Parcelable> CREATOR = new Creator<ToastMessages$$Parcelable>() {


        @Override
        public ToastMessages$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A new IdentityCollection per parcel keeps the ids of different parcels from mixing.
            return new ToastMessages$$Parcelable(ToastMessages$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ToastMessages$$Parcelable[] newArray(int size) {
            return new ToastMessages$$Parcelable[size];
        }

    };

    public ToastMessages$$Parcelable(de.torvaro.app.model.ToastMessages toastMessages$$2) {
        toastMessages$$0 = toastMessages$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // The ids written here only have meaning within this parcel.
        write(toastMessages$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.torvaro.app.model.ToastMessages toastMessages$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity = identityMap$$0 .getKey(toastMessages$$1);
        // A known object writes just its id, so a shared instance is parcelled only once.
        if (identity != (-1)) {
            parcel$$1 .writeInt(identity);
        } else {
            // The id is assigned before the array is written, matching the point at which read
            // reserves its id.
            identity = identityMap$$0 .put(toastMessages$$1);
            parcel$$1 .writeInt(identity);
            // Null is encoded as length -1, and an empty array as 0 with no strings after it.
            if (toastMessages$$1 .vote_own_comment == null) {
                parcel$$1 .writeInt(-1);
            } else {
                // Example: an array of three messages writes 3 and then three strings, in index
                // order.
                parcel$$1 .writeInt(toastMessages$$1 .vote_own_comment.length);
                String[] arr$$0 = toastMessages$$1 .vote_own_comment;
                int len$$0 = arr$$0.length;
                for (int i$$0 = 0; (i$$0 < len$$0); i$$0 ++) {
                    String string = arr$$0[i$$0];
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
    public de.torvaro.app.model.ToastMessages getParcel() {
        return toastMessages$$0;
    }

    public static de.torvaro.app.model.ToastMessages read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int toastMessages$$2$$ = parcel$$2 .readInt();
        de.torvaro.app.model.ToastMessages toastMessages$$3;
        if (identityMap$$1 .containsKey(toastMessages$$2$$)) {
            // A reserved id marks an object whose read has not finished, so an exception is
            // thrown.
            if (identityMap$$1 .isReserved(toastMessages$$2$$)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            toastMessages$$3 = ((de.torvaro.app.model.ToastMessages) identityMap$$1 .get(toastMessages$$2$$));
        } else {
            // The empty instance is stored under a reserved id before the array is read.
            int realId$$0 = identityMap$$1 .reserve();
            toastMessages$$3 = new de.torvaro.app.model.ToastMessages();
            identityMap$$1 .put(realId$$0, toastMessages$$3);
            // This count comes before the strings because write put the length first.
            int int$$0 = parcel$$2 .readInt();
                    String[] array$$0;
            if (int$$0 < 0) {
                array$$0 = null;
            } else {
                // The array is sized from the count, so it holds exactly as many slots as write
                // sent strings; a count of 0 gives an empty array, not null.
                array$$0 = new String[int$$0];
                for (int int$$1 = 0; (int$$1 < int$$0); int$$1++) {
                    String string$$0 = parcel$$2 .readString();
                    array$$0 [int$$1] = string$$0;
                }
            }
            toastMessages$$3 .vote_own_comment = array$$0;
            // The parcel's id is mapped to the finished object so later references to it return
            // this instance.
            identityMap$$1 .put(toastMessages$$2$$, toastMessages$$3);
        }
        return toastMessages$$3;
    }

}
