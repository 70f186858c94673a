/*
 * Lets a WidgetCellValue travel in a Parcel by writing its identity key and then its seven fields
 * in a fixed order. Both write and read share an IdentityCollection, so a value already written in
 * the same parcel is emitted as its key alone and comes back as the same instance. Booleans are
 * stored as ints and strings with writeString, and read takes them back in exactly the order write
 * emits them.
 */
package de.torvaro.app.model.filter;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WidgetCellValue$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.WidgetCellValue> {

    /**
     * The wrapped value, written by writeToParcel and returned by getParcel.
     */
    private de.torvaro.app.model.filter.WidgetCellValue widgetCellValue$$0;

    public WidgetCellValue$$Parcelable(de.torvaro.app.model.filter.WidgetCellValue widgetCellValue$$2) {
        widgetCellValue$$0 = widgetCellValue$$2;
    }

    public void writeToParcel(android.os.Parcel parcel$$1, int flags) {
        // A fresh collection per top-level call, so keys are only shared within this parcel.
        write(widgetCellValue$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(de.torvaro.app.model.filter.WidgetCellValue widgetCellValue$$2, android.os.Parcel parcel$$3, int flags, org.parceler.IdentityCollection identityCollection$$0) {
        // -1 means this value has not been written yet; any other key means a repeat, so only the
        // key goes out.
        int identity$$3 = identityCollection$$0.getKey(widgetCellValue$$2);
        if (identity$$3 != -1) {
            parcel$$3.writeInt(identity$$3);
        } else {
            // The key is written ahead of the fields so read can register the rebuilt value under
            // the same number.
            parcel$$3.writeInt(identityCollection$$0.put(widgetCellValue$$2));
            parcel$$3.writeString(widgetCellValue$$2.itemid);
            parcel$$3.writeString(widgetCellValue$$2.icon);
            // true is stored as 1 and false as 0; read turns only 1 back into true.
            parcel$$3.writeInt(widgetCellValue$$2.default_value ? 1 : 0);
            parcel$$3.writeString(widgetCellValue$$2.label);
            // The order itemid, icon, default_value, label, validation, order, current_value must
            // match the reads below exactly, or each later field picks up the wrong data.
            parcel$$3.writeString(widgetCellValue$$2.validation);
            parcel$$3.writeInt(widgetCellValue$$2.order);
            parcel$$3.writeInt(widgetCellValue$$2.current_value ? 1 : 0);
        }
    }

    public int describeContents() {
        return 0;
    }

    public de.torvaro.app.model.filter.WidgetCellValue getParcel() {
        return widgetCellValue$$0;
    }

    public static de.torvaro.app.model.filter.WidgetCellValue read(android.os.Parcel parcel$$4, org.parceler.IdentityCollection identityCollection$$1) {
        int identity$$4 = parcel$$4.readInt();
        if (identityCollection$$1.containsKey(identity$$4)) {
            // A reserved key is a value still being read, so referring to it again means a cycle
            // that reading cannot complete.
            if (identityCollection$$1.isReserved(identity$$4)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (de.torvaro.app.model.filter.WidgetCellValue) identityCollection$$1.get(identity$$4);
        }
        // The empty value is held under a reserved slot while its fields are read, and is put
        // under the parcel's key only once it is complete.
        int reservation$$0 = identityCollection$$1.reserve();
        de.torvaro.app.model.filter.WidgetCellValue widgetCellValue$$1 = new de.torvaro.app.model.filter.WidgetCellValue();
        identityCollection$$1.put(reservation$$0, widgetCellValue$$1);
        widgetCellValue$$1.itemid = parcel$$4.readString();
        widgetCellValue$$1.icon = parcel$$4.readString();
        widgetCellValue$$1.default_value = parcel$$4.readInt() == 1;
        widgetCellValue$$1.label = parcel$$4.readString();
        widgetCellValue$$1.validation = parcel$$4.readString();
        widgetCellValue$$1.order = parcel$$4.readInt();
        widgetCellValue$$1.current_value = parcel$$4.readInt() == 1;
        identityCollection$$1.put(identity$$4, widgetCellValue$$1);
        return widgetCellValue$$1;
    }

    public static final Creator<WidgetCellValue$$Parcelable> CREATOR = new Creator<WidgetCellValue$$Parcelable>() {
        public WidgetCellValue$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            // Each parcel read starts with an empty collection, matching writeToParcel.
            return new WidgetCellValue$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public WidgetCellValue$$Parcelable[] newArray(int size) {
            return new WidgetCellValue$$Parcelable[size];
        }
    };
}
