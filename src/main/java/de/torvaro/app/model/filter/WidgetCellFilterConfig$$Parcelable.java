/*
 * Lets a WidgetCellFilterConfig travel inside an Android Parcel by writing its fields in a fixed
 * order and reading them back in that same order. Both write and read take an IdentityCollection
 * that gives each object an integer key. An object met a second time is written as its key alone,
 * and on reading that key returns the instance already built. The values list and the
 * Representation are handled by their own wrappers with the same collection, so the whole object
 * graph shares one key space. The read order must mirror the write order: key, value count (or -1)
 * with each value, min, label, representation, max.
 */
package de.torvaro.app.model.filter;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class WidgetCellFilterConfig$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.WidgetCellFilterConfig>
{

    /**
     * The wrapped config, written by writeToParcel and handed back by getParcel.
     */
    private de.torvaro.app.model.filter.WidgetCellFilterConfig widgetCellFilterConfig$$0;

    public WidgetCellFilterConfig$$Parcelable(de.torvaro.app.model.filter.WidgetCellFilterConfig de_torvaro_app_model_filter_WidgetCellFilterConfig) {
        widgetCellFilterConfig$$0 = de_torvaro_app_model_filter_WidgetCellFilterConfig;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // A fresh collection per top-level call means keys are shared only within this one parcel
        // write.
        write(widgetCellFilterConfig$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(de.torvaro.app.model.filter.WidgetCellFilterConfig widgetCellFilterConfig, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identitycollection) {
        // -1 means the object has not been put into the collection yet; any other result means it
        // was written earlier in this parcel, so only its key is emitted.
        int identity = identitycollection.getKey(widgetCellFilterConfig);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key goes ahead of the fields, and read uses it to register the rebuilt
            // object under the same number.
            parcel.writeInt(identitycollection.put(widgetCellFilterConfig));
            if (widgetCellFilterConfig.values == null) {
                // -1 lets read restore a null list, while an empty list writes 0 and comes back as
                // an empty list.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(widgetCellFilterConfig.values.size());
                for (WidgetCellValue value : widgetCellFilterConfig.values) {
                    // Each value shares this collection, so a value that appears twice in the list
                    // is written in full only once.
                    WidgetCellValue$$Parcelable.write(value, parcel, flags, identitycollection);
                }
            }
            // These writes must stay in step with the reads in read; inserting or reordering a
            // field here without doing the same there shifts every later value.
            parcel.writeInt(widgetCellFilterConfig.min_selected_values);
            parcel.writeString(widgetCellFilterConfig.label);
            WidgetCellFilterConfig.Representation representation = widgetCellFilterConfig.representation;

            WidgetCellFilterConfig$Representation$$Parcelable.write(representation, parcel, flags, identitycollection);

            parcel.writeInt(widgetCellFilterConfig.max_selected_values);

        }
    }

    public int describeContents() {
        return 0;
    }

    public de.torvaro.app.model.filter.WidgetCellFilterConfig getParcel() {
        return widgetCellFilterConfig$$0;
    }

    /**
     * Rebuilds the config, or returns the instance already built for this key within the same
     * collection.
     */
    public static de.torvaro.app.model.filter.WidgetCellFilterConfig read(android.os.Parcel parcel, org.parceler.IdentityCollection identitycollection) {
        int identity = parcel.readInt();
        if (identitycollection.containsKey(identity)) {
            // A key that is reserved but not yet filled belongs to an object still being read, so
            // reaching it again means a cycle that cannot be resolved.
            if (identitycollection.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((de.torvaro.app.model.filter.WidgetCellFilterConfig) identitycollection.get(identity));
        } else {
            // The empty object is registered under a reserved slot before any fields are read; it
            // is put under the key taken from the parcel only once all of its fields are set.
            int reservation = identitycollection.reserve();
            de.torvaro.app.model.filter.WidgetCellFilterConfig widgetCellFilterConfig = new WidgetCellFilterConfig();
            identitycollection.put(reservation, widgetCellFilterConfig);
            java.util.ArrayList<WidgetCellValue> arrayList;
            int size = parcel.readInt();
            // Any negative count gives null. For example -1 gives null, 0 gives an empty list, and
            // 2 reads two values.
            if (size < 0) {
                arrayList = null;
            } else {
                arrayList = new java.util.ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    arrayList.add(WidgetCellValue$$Parcelable.read(parcel, identitycollection));
                }
            }
            widgetCellFilterConfig.values = arrayList;
            widgetCellFilterConfig.min_selected_values = parcel.readInt();
            widgetCellFilterConfig.label = parcel.readString();
            WidgetCellFilterConfig.Representation representation;
            representation = WidgetCellFilterConfig$Representation$$Parcelable.read(parcel, identitycollection);

            widgetCellFilterConfig.representation = representation;

            widgetCellFilterConfig.max_selected_values = parcel.readInt();
            de.torvaro.app.model.filter.WidgetCellFilterConfig widgetCellFilterConfig1 = widgetCellFilterConfig;
            // From now on this key resolves to the finished config for later references in the
            // same parcel.
            identitycollection.put(identity, widgetCellFilterConfig1);
            return widgetCellFilterConfig1;
        }
    }

    public static final Creator<WidgetCellFilterConfig$$Parcelable> CREATOR = new Creator<WidgetCellFilterConfig$$Parcelable>() {

        public WidgetCellFilterConfig$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each parcel read starts with an empty collection, matching the fresh collection used
            // in writeToParcel.
            return new WidgetCellFilterConfig$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public WidgetCellFilterConfig$$Parcelable[] newArray(int size) {
            return new WidgetCellFilterConfig$$Parcelable[size];
        }
    };
}
