/*
 * Wraps a FilterValues so it can be carried in an Android Parcel using Parceler's identity scheme.
 * writeToParcel and CREATOR each start a fresh IdentityCollection for the static write and read.
 * Since FilterValues declares no fields, only an identity number is written. Reading gives back
 * either a new empty FilterValues or the instance already built for that number.
 */
package de.torvaro.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FilterValues$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.FilterValues> {

  private de.torvaro.app.model.filter.FilterValues filterValues$$2;

  public FilterValues$$Parcelable(de.torvaro.app.model.filter.FilterValues filterValues$$4) {
    filterValues$$2 = filterValues$$4;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(filterValues$$2, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.filter.FilterValues filterValues$$3, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey returns -1 for an instance not yet written in this pass. Otherwise only its existing
    // key is written, so a shared reference stays shared.
    int identity$$0 = identityMap$$0.getKey(filterValues$$3);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put registers the instance and the returned key is written. No field data follows because
      // the class has none.
      parcel$$1.writeInt(identityMap$$0.put(filterValues$$3));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.filter.FilterValues getParcel() {
    return filterValues$$2;
  }

  public static final Creator<de.torvaro.app.model.filter.FilterValues$$Parcelable> CREATOR = new Creator<de.torvaro.app.model.filter.FilterValues$$Parcelable>() {

    @Override
    public de.torvaro.app.model.filter.FilterValues$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new de.torvaro.app.model.filter.FilterValues$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.filter.FilterValues$$Parcelable[] newArray(int size) {
      return new de.torvaro.app.model.filter.FilterValues$$Parcelable[size];
    }

  };

  public static de.torvaro.app.model.filter.FilterValues read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A known key refers to an object already read in this pass. If it is still reserved, its
    // construction never finished, which signals a loop.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.filter.FilterValues) identityMap$$1.get(identity$$1);
    }
    // The new instance is stored in a freshly reserved slot and under the parcel's key. Later
    // back-references to that key then return it.
    int key$$3 = identityMap$$1.reserve();
    de.torvaro.app.model.filter.FilterValues filterValues$$5 = new de.torvaro.app.model.filter.FilterValues();
    identityMap$$1.put(key$$3, filterValues$$5);
    identityMap$$1.put(identity$$1, filterValues$$5);
    return filterValues$$5;
  }

}
