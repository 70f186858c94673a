/*
 * Wraps an immutable SelectableStream for an Android Parcel. Unlike wrappers that assign fields,
 * read passes both strings to the two-argument constructor because the fields are final. Identity
 * keys from IdentityCollection still let a repeated instance in one pass be written once and read
 * back shared.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SelectableStream$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.SelectableStream>
{

    private de.torvaro.app.model.SelectableStream selectableStream$$0;
    public final static Parcelable.Creator<SelectableStream$$Parcelable> CREATOR = new Creator<SelectableStream$$Parcelable>() {


        public SelectableStream$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new SelectableStream$$Parcelable(read((parcel$$3), (new IdentityCollection())));
        }


        public SelectableStream$$Parcelable[] newArray(int size) {
            return new SelectableStream$$Parcelable[size] ;
        }

    }
    ;

    public SelectableStream$$Parcelable(de.torvaro.app.model.SelectableStream selectableStream$$2) {
        selectableStream$$0 = selectableStream$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(selectableStream$$0, (parcel$$0), flags, (new IdentityCollection()));
    }

    public static void write(de.torvaro.app.model.SelectableStream selectableStream$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
        int int$$0 = identityMap$$1 .getKey(selectableStream$$1);
        if (int$$0 != (-1)) {
            parcel$$1 .writeInt(int$$0);
        } else {
            int$$0 = identityMap$$1 .put(selectableStream$$1);
            parcel$$1 .writeInt(int$$0);
            // streamid is written before streamid_label, and read depends on that order.
            parcel$$1 .writeString(selectableStream$$1 .streamid);

            parcel$$1 .writeString(selectableStream$$1 .streamid_label);

        }

    }

    public int describeContents() {
        return  0;
    }

    public de.torvaro.app.model.SelectableStream getParcel() {
        return selectableStream$$0;
    }

    public static de.torvaro.app.model.SelectableStream read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
        int int$$1 = parcel$$2 .readInt();   if (identityMap$$2 .containsKey(int$$1)) {
            if (identityMap$$2 .isReserved(int$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            }

            // For a known key, the instance read earlier in this pass is returned without reading
            // more data.
            return ((de.torvaro.app.model.SelectableStream) identityMap$$2 .get(int$$1));
        }

        int int$$2 = identityMap$$2 .reserve();
        // Java evaluates arguments left to right, so the first readString becomes streamid and the
        // second streamid_label, matching write.
        de.torvaro.app.model.SelectableStream selectableStream$$3 = new SelectableStream((parcel$$2 .readString()), (parcel$$2 .readString()));
        // The object can only be registered after construction. Since there are no nested objects
        // here, no reference back to it can be read while it is being built.
        identityMap$$2 .put(int$$2, selectableStream$$3);
        identityMap$$2 .put(int$$1, selectableStream$$3);
        return selectableStream$$3;
    }

}
