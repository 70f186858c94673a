/*
 * Writes an AlwaysOnLocation into an Android Parcel and reads it back using the same two-step
 * pattern as the other Parceler wrappers: an identity number first, then the fields, but only when
 * the object has not appeared earlier in the pass. AppSettings' wrapper calls the static write and
 * read with its own IdentityCollection, while writeToParcel and the CREATOR start fresh ones when
 * this type is parcelled on its own.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppSettings$AlwaysOnLocation$$Parcelable implements Parcelable, ParcelWrapper<AppSettings.AlwaysOnLocation> {
  private AppSettings.AlwaysOnLocation alwaysOnLocation;

  public AppSettings$AlwaysOnLocation$$Parcelable(AppSettings.AlwaysOnLocation alwaysOnLocation) {
    this.alwaysOnLocation = alwaysOnLocation;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(alwaysOnLocation, parcel, flags, new IdentityCollection());
  }

  /**
   * Fields are written in the order defaultradius, then shortname, and read uses that same order.
   */
  public static void write(AppSettings.AlwaysOnLocation alwaysOnLocation, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(alwaysOnLocation);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(alwaysOnLocation));
      parcel.writeInt(alwaysOnLocation.defaultradius);
      // A null shortname map is written as size -1 and read back as null; an empty map writes 0
      // and reads back as an empty map.
      if (alwaysOnLocation.shortname == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(alwaysOnLocation.shortname.size());
        // After the count, each entry adds a key string and then a value string; a one-entry map
        // is written as 1, key, value.
        for (Map.Entry<String, String> item : alwaysOnLocation.shortname.entrySet()) {
          parcel.writeString(item.getKey());
          parcel.writeString(item.getValue());
        }
      }
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public AppSettings.AlwaysOnLocation getParcel() {
    return alwaysOnLocation;
  }

  public static final Parcelable.Creator<AppSettings$AlwaysOnLocation$$Parcelable> CREATOR = new Creator<AppSettings$AlwaysOnLocation$$Parcelable>() {
    @Override public AppSettings$AlwaysOnLocation$$Parcelable createFromParcel(Parcel parcel) {
      return new AppSettings$AlwaysOnLocation$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override public AppSettings$AlwaysOnLocation$$Parcelable[] newArray(int size) {
      return new AppSettings$AlwaysOnLocation$$Parcelable[size];
    }
  };

  public static AppSettings.AlwaysOnLocation read(Parcel parcel, IdentityCollection identityMap) {
    AppSettings.AlwaysOnLocation alwaysOnLocation;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved number means the object is still being read higher up the call chain, so this
      // is a cycle and reading stops with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }

      alwaysOnLocation = (AppSettings.AlwaysOnLocation)identityMap.get(identity);
    } else {
      // The object is registered before its fields are read, matching write, which numbers the
      // object before writing them.
      int reservation = identityMap.reserve();
      alwaysOnLocation = new AppSettings.AlwaysOnLocation();
      identityMap.put(reservation, alwaysOnLocation);
      alwaysOnLocation.defaultradius = parcel.readInt();
      {
        int _size = parcel.readInt();
        java.util.HashMap<java.lang.String, java.lang.String> _descriptionMap;
        if (_size < 0) {
          _descriptionMap = null;
        } else {
          _descriptionMap = new java.util.HashMap<java.lang.String, java.lang.String>(org.parceler.MapsUtil.initialHashMapCapacity(_size));
          for (int _i = 0; _i < _size; _i++) {
            java.lang.String _descriptionVal0 = parcel.readString();
            java.lang.String _descriptionVal1 = parcel.readString();
            _descriptionMap.put(_descriptionVal0, _descriptionVal1);

          }
        }
        alwaysOnLocation.shortname = _descriptionMap;
      }
      // Stores the finished object under the number read from the parcel, so later references in
      // this pass return it.
      identityMap.put(identity, alwaysOnLocation);
    }
    return alwaysOnLocation;
  }
}
