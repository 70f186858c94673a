/*
 * Lets a Representation travel in a Parcel as its identity key followed by its three flags, each
 * stored as an int. It uses the same IdentityCollection scheme as the other wrappers in the
 * package, so a Representation shared by several configs is written once and comes back as one
 * instance. read must take the flags in the order write puts them: buttons, icon_buttons, spinner.
 */
package de.torvaro.app.model.filter;

import android.os.Parcelable;

import de.torvaro.app.model.filter.WidgetCellFilterConfig.Representation;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WidgetCellFilterConfig$Representation$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.WidgetCellFilterConfig.Representation>
{

    /**
     * The wrapped representation, written by writeToParcel and returned by getParcel.
     */
    private Representation Representation$$0;

    public WidgetCellFilterConfig$Representation$$Parcelable(Representation representation) {
        Representation$$0 = representation;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(Representation$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Representation representation, android.os.Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 marks an object not yet in the collection; otherwise only its existing key is
        // written.
        int identity = identityCollection.getKey(representation);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            int i = identityCollection.put(representation);
            parcel.writeInt(i);
            // Each flag is written as 1 for true and 0 for false.
            parcel.writeInt(representation.buttons ? 1 : 0);
            parcel.writeInt(representation.icon_buttons ? 1 : 0);
            parcel.writeInt(representation.spinner ? 1 : 0);
        }
    }

    public int describeContents() {
        return 0;
    }

    public de.torvaro.app.model.filter.WidgetCellFilterConfig.Representation getParcel() {
        return Representation$$0;
    }

    public static Representation read(android.os.Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        boolean z = false;
        if (identityCollection.containsKey(identity)) {
            // A reserved key is an object still being built, so meeting it again cannot be
            // resolved and reading stops.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Representation) identityCollection.get(identity));
        } else {
            // The new instance is held under a reserved slot while its fields are read, then put
            // under the parcel's key once it is complete.
            int reservation = identityCollection.reserve();
            Representation representation = new Representation();
            identityCollection.put(reservation, representation);
            // Only exactly 1 reads as true; 0 or any other int reads as false.
            z = parcel.readInt() == 1;
            representation.buttons = z;
            z = parcel.readInt() == 1;
            representation.icon_buttons = z;
            representation.spinner = parcel.readInt() == 1;
            identityCollection.put(identity, representation);
            return representation;
        }
    }

    public static final Creator<WidgetCellFilterConfig$Representation$$Parcelable> CREATOR = new Creator<WidgetCellFilterConfig$Representation$$Parcelable>() {

        public WidgetCellFilterConfig$Representation$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level read starts with an empty collection.
            return new WidgetCellFilterConfig$Representation$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public WidgetCellFilterConfig$Representation$$Parcelable[] newArray(int size) {
            return new WidgetCellFilterConfig$Representation$$Parcelable[size];
        }
    };
}
