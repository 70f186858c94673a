/*
 * Wraps a LocationModel so Android can pass it through a Parcel, using Parceler's identity
 * tracking. The static write and read methods flatten and rebuild its fields in one fixed order,
 * encoding the boolean as an int and the position array with a length prefix. Both take an
 * IdentityCollection, so an instance met twice in one pass is written once and restored as one
 * shared object. writeToParcel and the CREATOR each start a fresh collection.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocationModel$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.LocationModel> {

    /**
     * The wrapped instance that getParcel hands back after reading.
     */
    private de.torvaro.app.model.LocationModel locationModel$$17;

    public LocationModel$$Parcelable(de.torvaro.app.model.LocationModel locationModel) {
        this.locationModel$$17 = locationModel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(locationModel$$17, parcel, flags, new IdentityCollection());
    }

    public static void write(de.torvaro.app.model.LocationModel locationModel, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey yields -1 when this instance has not yet been written in the current pass;
        // otherwise only its earlier key is written.
        int identity = identityCollection.getKey(locationModel);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key goes ahead of the fields. The order must match read exactly: locationid,
            // active, position, radius, shortname.
            parcel.writeInt(identityCollection.put(locationModel));
                parcel.writeString(locationModel.locationid);
                // The boolean is written as 1 or 0; read turns any value other than 1 into false.
                parcel.writeInt(locationModel.active ? 1 : 0);
                // The array is written as a count followed by each double, and -1 marks null so
                // read can tell null from empty. For example, {52.5, 13.4} writes 2, 52.5, 13.4,
                // while an empty array writes 0 and comes back as an empty array.
                if (locationModel.position == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(locationModel.position.length);
                    for ( double coordinate : locationModel.position ) {
                        parcel.writeDouble(coordinate);
                    }
                }
                parcel.writeInt(locationModel.radius);
                parcel.writeString(locationModel.shortname);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public de.torvaro.app.model.LocationModel getParcel() {
        return locationModel$$17;
    }

    public static final Parcelable.Creator<de.torvaro.app.model.LocationModel$$Parcelable> CREATOR = new Parcelable.Creator<de.torvaro.app.model.LocationModel$$Parcelable>() {
        @Override
        public de.torvaro.app.model.LocationModel$$Parcelable createFromParcel(Parcel parcel) {
            return new de.torvaro.app.model.LocationModel$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public de.torvaro.app.model.LocationModel$$Parcelable[] newArray(int size) {
            return new de.torvaro.app.model.LocationModel$$Parcelable[size];
        }
    };

    public static de.torvaro.app.model.LocationModel read(Parcel parcel, IdentityCollection identityCollection) {
        int key = parcel.readInt();
        // A key already in the collection means this instance was fully read earlier in the pass,
        // so the same object is returned.
        if (identityCollection.containsKey(key)) {
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (de.torvaro.app.model.LocationModel) identityCollection.get(key);
        } else {
            // The new instance is held under a reserved temporary key while its fields are read,
            // then registered under the parcel's key.
            int tempKey$$19 = identityCollection.reserve();
            de.torvaro.app.model.LocationModel locationModel = new de.torvaro.app.model.LocationModel();
            identityCollection.put(tempKey$$19, locationModel);
            locationModel.locationid = parcel.readString();
            locationModel.active = parcel.readInt() == 1;
            int c$$18 = parcel.readInt();
            // Any negative count restores null, matching the -1 written for a null array.
            if (c$$18 < 0) {
                locationModel.position = null;
            } else {
                double[] array$$12 = new double[c$$18];
                for ( int i$$13 = 0; i$$13 < c$$18; i$$13++ ){
                    array$$12[i$$13] = parcel.readDouble();
                }
                locationModel.position = array$$12;
            }
            locationModel.radius = parcel.readInt();
            locationModel.shortname = parcel.readString();
            identityCollection.put(key, locationModel);
            return locationModel;
        }
    }
}
