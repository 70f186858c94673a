/*
 * Carries a FromToFilterConfig through an Android Parcel: identity key, then the values list, then
 * the label. List entries are written and read by FromToValue$$Parcelable with the same
 * IdentityCollection, so an entry that appears twice is rebuilt as one shared object.
 * writeToParcel and CREATOR each start a fresh collection.
 */
package de.torvaro.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FromToFilterConfig$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.FromToFilterConfig> {

  private de.torvaro.app.model.filter.FromToFilterConfig fromToFilterConfig$$0;

  public FromToFilterConfig$$Parcelable(de.torvaro.app.model.filter.FromToFilterConfig fromToFilterConfig$$2) {
    fromToFilterConfig$$0 = fromToFilterConfig$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(fromToFilterConfig$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.filter.FromToFilterConfig fromToFilterConfig$$1, Parcel parcel$$1, int flags$$2, IdentityCollection identityMap$$0) {
    // -1 means this instance has not been written in this pass. Otherwise only the key is written
    // and the list and label are not repeated.
    int identity$$0 = identityMap$$0.getKey(fromToFilterConfig$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(fromToFilterConfig$$1));
      // A null list is written as count -1 and an empty list as 0, so read can tell the two apart.
      if (fromToFilterConfig$$1.values == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(fromToFilterConfig$$1.values.size());
        for (de.torvaro.app.model.filter.FromToValue elem$$2 : fromToFilterConfig$$1.values) {
          // Entries share this pass's identity collection. For example, a two-entry list writes 2,
          // then each entry's own record, and the label follows the last one.
          de.torvaro.app.model.filter.FromToValue$$Parcelable.write(elem$$2, parcel$$1, flags$$2, identityMap$$0);
        }
      }
      // Written after the list, so read takes it only once every entry has been consumed.
      parcel$$1.writeString(fromToFilterConfig$$1.label);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.filter.FromToFilterConfig getParcel() {
    return fromToFilterConfig$$0;
  }

  public static final Parcelable.Creator<de.torvaro.app.model.filter.FromToFilterConfig$$Parcelable> CREATOR = new Parcelable.Creator<de.torvaro.app.model.filter.FromToFilterConfig$$Parcelable>() {

    @Override
    public de.torvaro.app.model.filter.FromToFilterConfig$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new de.torvaro.app.model.filter.FromToFilterConfig$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.filter.FromToFilterConfig$$Parcelable[] newArray(int size) {
      return new de.torvaro.app.model.filter.FromToFilterConfig$$Parcelable[size];
    }

  };

  public static de.torvaro.app.model.filter.FromToFilterConfig read(Parcel parcel$$4, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$4.readInt();
    // A known key returns the object already built in this pass. A reserved key means it is still
    // being built, which signals a loop.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.filter.FromToFilterConfig) identityMap$$1.get(identity$$1);
    }
    // The instance sits in a reserved slot while its list and label are read. It is registered
    // under the parcel's key only after they are filled.
    int key$$3 = identityMap$$1.reserve();
    de.torvaro.app.model.filter.FromToFilterConfig fromToFilterConfig$$4 = new de.torvaro.app.model.filter.FromToFilterConfig();
    identityMap$$1.put(key$$3, fromToFilterConfig$$4);
    int int$$0 = parcel$$4.readInt();
    ArrayList<de.torvaro.app.model.filter.FromToValue> list$$0;
    // Any negative count gives null. A count of 0 gives an empty, non-null list.
    if (int$$0 < 0) {
      list$$0 = null;
    } else {
      list$$0 = new ArrayList<de.torvaro.app.model.filter.FromToValue>(int$$0);
      for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
        // Each entry is read with the shared collection, so a key seen earlier in this parcel
        // returns the existing FromToValue.
        de.torvaro.app.model.filter.FromToValue elem$$3 = (de.torvaro.app.model.filter.FromToValue) de.torvaro.app.model.filter.FromToValue$$Parcelable.read(parcel$$4, identityMap$$1);
        list$$0.add(elem$$3);
      }
    }
    fromToFilterConfig$$4.values = list$$0;
    fromToFilterConfig$$4.label = parcel$$4.readString();
    identityMap$$1.put(identity$$1, fromToFilterConfig$$4);
    return fromToFilterConfig$$4;
  }

}
