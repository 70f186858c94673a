/*
 * Carries a FilterData through an Android Parcel. Fields are written in a fixed order that read
 * must replay exactly: identity key, querytarget, triggersearch, optional, templateid, type,
 * sorttarget, then the filter settings. The settings go through
 * FilterData.FilterConfigParcelConverter, which frames them with a type tag and their own
 * parcelable. writeToParcel and CREATOR each open a fresh IdentityCollection, and an instance met
 * again in the same pass is written as its key only.
 */
package de.torvaro.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FilterData$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.FilterData> {

  private de.torvaro.app.model.filter.FilterData filterData$$2;

  public FilterData$$Parcelable(de.torvaro.app.model.filter.FilterData filterData$$4) {
    filterData$$2 = filterData$$4;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(filterData$$2, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.filter.FilterData filterData$$3, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 means this instance has not been written yet in this pass. Any other value is a
    // back-reference, and no fields follow it.
    int identity$$0 = identityMap$$0.getKey(filterData$$3);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(filterData$$3));
      parcel$$1.writeString(filterData$$3.querytarget);
      // Booleans are written as ints, 1 for true and 0 for false. read maps only 1 back to true.
      parcel$$1.writeInt(filterData$$3.triggersearch ? 1 : 0);
      parcel$$1.writeInt(filterData$$3.optional ? 1 : 0);
      parcel$$1.writeString(filterData$$3.templateid);
      parcel$$1.writeString(filterData$$3.type);
      parcel$$1.writeString(filterData$$3.sorttarget);
      // This must stay last to match read. The converter writes a tag string plus a nested
      // parcelable whose length varies.
      new de.torvaro.app.model.filter.FilterData.FilterConfigParcelConverter().toParcel(filterData$$3.filterConfig, parcel$$1);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.filter.FilterData getParcel() {
    return filterData$$2;
  }

  public static final Creator<de.torvaro.app.model.filter.FilterData$$Parcelable> CREATOR = new Creator<de.torvaro.app.model.filter.FilterData$$Parcelable>() {

    @Override
    public de.torvaro.app.model.filter.FilterData$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new de.torvaro.app.model.filter.FilterData$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.filter.FilterData$$Parcelable[] newArray(int size) {
      return new de.torvaro.app.model.filter.FilterData$$Parcelable[size];
    }

  };

  public static de.torvaro.app.model.filter.FilterData read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A key already present means the object is shared and was built earlier in this pass. A
    // still-reserved key means it is part of a loop.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.filter.FilterData) identityMap$$1.get(identity$$1);
    }
    // The new instance goes into a reserved slot before its fields are read. It is registered
    // under the parcel's key only after every field is filled.
    int key$$3 = identityMap$$1.reserve();
    de.torvaro.app.model.filter.FilterData filterData$$5 = new de.torvaro.app.model.filter.FilterData();
    identityMap$$1.put(key$$3, filterData$$5);
    // Reads follow the write order field by field. Swapping any two would shift every later value
    // and misread the rest of the parcel.
    filterData$$5.querytarget = parcel$$3.readString();
    filterData$$5.triggersearch = parcel$$3.readInt() == 1;
    filterData$$5.optional = parcel$$3.readInt() == 1;
    filterData$$5.templateid = parcel$$3.readString();
    filterData$$5.type = parcel$$3.readString();
    filterData$$5.sorttarget = parcel$$3.readString();
    filterData$$5.filterConfig = new de.torvaro.app.model.filter.FilterData.FilterConfigParcelConverter().fromParcel(parcel$$3);
    identityMap$$1.put(identity$$1, filterData$$5);
    return filterData$$5;
  }

}
