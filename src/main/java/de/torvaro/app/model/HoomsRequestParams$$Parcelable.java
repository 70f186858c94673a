/*
 * Wraps a HoomsRequestParams so Android can pass it through a Parcel, using Parceler's identity
 * tracking. The static write and read methods flatten and rebuild its five fields in one fixed
 * order. Both take an IdentityCollection, so an instance met twice in one pass is written once and
 * restored as one shared object. writeToParcel and the CREATOR each start a fresh collection, so
 * sharing is tracked only within a single parcel pass.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HoomsRequestParams$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.HoomsRequestParams> {

    /**
     * The wrapped instance that getParcel hands back after reading.
     */
    private de.torvaro.app.model.HoomsRequestParams hoomsRequestParams$$8;

    public HoomsRequestParams$$Parcelable(de.torvaro.app.model.HoomsRequestParams hoomsRequestParams) {
        this.hoomsRequestParams$$8 = hoomsRequestParams;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(hoomsRequestParams$$8, parcel, flags, new IdentityCollection());
    }

    public static void write(de.torvaro.app.model.HoomsRequestParams hoomsRequestParams, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey yields -1 when this instance has not yet been written in the current pass;
        // otherwise only its earlier key is written and the fields are skipped.
        int identity = identityCollection.getKey(hoomsRequestParams);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns a new key, which is written ahead of the fields so read can tell a first
            // occurrence from a repeat. The field order must match read exactly: filter, streamid,
            // locationid, position, radius.
            parcel.writeInt(identityCollection.put(hoomsRequestParams));
                parcel.writeString(hoomsRequestParams.filter);
                parcel.writeString(hoomsRequestParams.streamid);
                parcel.writeString(hoomsRequestParams.locationid);
                parcel.writeString(hoomsRequestParams.position);
                parcel.writeInt(hoomsRequestParams.radius);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public de.torvaro.app.model.HoomsRequestParams getParcel() {
        return hoomsRequestParams$$8;
    }

    public static final Parcelable.Creator<de.torvaro.app.model.HoomsRequestParams$$Parcelable> CREATOR = new Parcelable.Creator<de.torvaro.app.model.HoomsRequestParams$$Parcelable>() {
        @Override
        public de.torvaro.app.model.HoomsRequestParams$$Parcelable createFromParcel(Parcel parcel) {
            return new de.torvaro.app.model.HoomsRequestParams$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public de.torvaro.app.model.HoomsRequestParams$$Parcelable[] newArray(int size) {
            return new de.torvaro.app.model.HoomsRequestParams$$Parcelable[size];
        }
    };

    public static de.torvaro.app.model.HoomsRequestParams read(Parcel parcel, IdentityCollection identityCollection) {
        int key = parcel.readInt();
        // A key already in the collection means this instance was fully read earlier in the pass,
        // so the same object is returned instead of a copy.
        if (identityCollection.containsKey(key)) {
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (de.torvaro.app.model.HoomsRequestParams) identityCollection.get(key);
        } else {
            // The new instance is held under a reserved temporary key while its fields are read,
            // then registered under the parcel's key once it is complete.
            int tempKey$$10 = identityCollection.reserve();
            de.torvaro.app.model.HoomsRequestParams hoomsRequestParams = new de.torvaro.app.model.HoomsRequestParams();
            identityCollection.put(tempKey$$10, hoomsRequestParams);
            hoomsRequestParams.filter = parcel.readString();
            hoomsRequestParams.streamid = parcel.readString();
            hoomsRequestParams.locationid = parcel.readString();
            hoomsRequestParams.position = parcel.readString();
            hoomsRequestParams.radius = parcel.readInt();
            identityCollection.put(key, hoomsRequestParams);
            return hoomsRequestParams;
        }
    }
}
