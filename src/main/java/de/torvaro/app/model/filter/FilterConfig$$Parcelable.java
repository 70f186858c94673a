/*
 * Wraps a FilterConfig so it can be carried in an Android Parcel using Parceler's identity scheme.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read methods, which nested wrappers can also call with a shared collection. FilterConfig
 * declares no fields, so only an identity number is written. Reading gives back either a new empty
 * FilterConfig or the instance already built for that number.
 */
package de.torvaro.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FilterConfig$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.FilterConfig> {

  /**
   * The wrapped instance that getParcel returns and writeToParcel serialises.
   */
  private de.torvaro.app.model.filter.FilterConfig filterConfig$$0;

  public FilterConfig$$Parcelable(de.torvaro.app.model.filter.FilterConfig filterConfig$$2) {
    filterConfig$$0 = filterConfig$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(filterConfig$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.filter.FilterConfig filterConfig$$1, Parcel parcel$$1, int flags$$2, IdentityCollection identityMap$$0) {
    // getKey returns -1 for an instance not yet written in this pass. A repeated instance is
    // written only as its existing key, so a shared reference is rebuilt as one object on read.
    int identity$$0 = identityMap$$0.getKey(filterConfig$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // On first sight, put registers the instance and the returned key is written. No field data
      // follows because the class has none.
      parcel$$1.writeInt(identityMap$$0.put(filterConfig$$1));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.filter.FilterConfig getParcel() {
    return filterConfig$$0;
  }

  public static final Parcelable.Creator<de.torvaro.app.model.filter.FilterConfig$$Parcelable> CREATOR = new Parcelable.Creator<de.torvaro.app.model.filter.FilterConfig$$Parcelable>() {

    @Override
    public de.torvaro.app.model.filter.FilterConfig$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new de.torvaro.app.model.filter.FilterConfig$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.filter.FilterConfig$$Parcelable[] newArray(int size) {
      return new de.torvaro.app.model.filter.FilterConfig$$Parcelable[size];
    }

  };

  public static de.torvaro.app.model.filter.FilterConfig read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A known key means the object was already met in this pass. A key that is still reserved
    // belongs to an object whose construction has not finished, so reaching it means an instance
    // loop.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.filter.FilterConfig) identityMap$$1.get(identity$$1);
    }
    // reserve claims a fresh slot and the new instance is stored there. It is then stored under
    // the key read from the parcel, so later back-references to that key return this same object.
    int key$$3 = identityMap$$1.reserve();
    de.torvaro.app.model.filter.FilterConfig filterConfig$$3 = new de.torvaro.app.model.filter.FilterConfig();
    identityMap$$1.put(key$$3, filterConfig$$3);
    identityMap$$1.put(identity$$1, filterConfig$$3);
    return filterConfig$$3;
  }

}
