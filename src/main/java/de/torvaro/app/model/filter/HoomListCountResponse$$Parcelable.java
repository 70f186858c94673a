/*
 * Converts a HoomListCountResponse to and from an Android Parcel. A first occurrence is written as
 * an identity int followed by the button label string and the count int. Each top-level write or
 * read starts its own IdentityCollection, so identity reuse only spans one pass.
 */
package de.torvaro.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HoomListCountResponse$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.HoomListCountResponse>
{

  private de.torvaro.app.model.filter.HoomListCountResponse hoomListCountResponse$$0;
  public static final Parcelable.Creator<de.torvaro.app.model.filter.HoomListCountResponse$$Parcelable> CREATOR = new Parcelable.Creator<de.torvaro.app.model.filter.HoomListCountResponse$$Parcelable>() {


    public de.torvaro.app.model.filter.HoomListCountResponse$$Parcelable createFromParcel(Parcel parcel) {
      return new HoomListCountResponse$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public de.torvaro.app.model.filter.HoomListCountResponse$$Parcelable[] newArray(int size) {
      return new HoomListCountResponse$$Parcelable[size] ;
    }

  }
  ;

  public HoomListCountResponse$$Parcelable(de.torvaro.app.model.filter.HoomListCountResponse hoomListCountResponse$$2) {
    hoomListCountResponse$$0 = hoomListCountResponse$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(hoomListCountResponse$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.filter.HoomListCountResponse hoomListCountResponse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // An instance already written in this pass is emitted as its identity alone. For example, the
    // same response written twice gives identity, label and count, then just the identity again.
    int identity$$2 = identityMap$$0 .getKey(hoomListCountResponse$$1);
    if (identity$$2 != (-1)) {
      parcel$$1 .writeInt(identity$$2);
    }  else {
      identity$$2 = identityMap$$0 .put(hoomListCountResponse$$1);
      parcel$$1 .writeInt(identity$$2);
      parcel$$1 .writeString(hoomListCountResponse$$1.buttonlabel);
      // count is a primitive int, so unlike the nullable Floats elsewhere it needs no null marker.
      parcel$$1 .writeInt(hoomListCountResponse$$1.count);
    }
  }

  public int describeContents() {
    return 0;
  }

  public de.torvaro.app.model.filter.HoomListCountResponse getParcel() {
    return hoomListCountResponse$$0;
  }

  public static de.torvaro.app.model.filter.HoomListCountResponse read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    HoomListCountResponse hoomListCountResponse$$3;
    int identity$$1 = parcel$$3 .readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A reserved identity means this instance is still being built further up the same read, so
      // reading stops.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      hoomListCountResponse$$3 = ((HoomListCountResponse) identityMap$$1 .get(identity$$1));
    }  else {
      int reservation$$0 = identityMap$$1 .reserve();
      HoomListCountResponse hoomListCountResponse$$4 = new HoomListCountResponse();
      // Placed in its reserved slot before the label and count are read, then stored under the
      // parcel's identity once both are set.
      identityMap$$1 .put(reservation$$0, hoomListCountResponse$$4);
      hoomListCountResponse$$4.buttonlabel = parcel$$3 .readString();
      // Reads follow the write order, label then count. Changing the order on one side only would
      // misalign everything read after it.
      hoomListCountResponse$$4.count = parcel$$3 .readInt();
      hoomListCountResponse$$3 = hoomListCountResponse$$4;
      identityMap$$1 .put(identity$$1, hoomListCountResponse$$4);
    }
    return hoomListCountResponse$$3;
  }

}
