/*
 * Wraps a Partners object so its four strings can pass through an Android Parcel and be rebuilt.
 * writeToParcel and CREATOR each start a fresh IdentityCollection for the static write and read.
 * Within one pass, an instance seen before is written only as its identity number. Because a
 * Parcel is read in sequence, read must take the strings in the order write stores them.
 */
package de.torvaro.app.model.detailsview;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Partners$$Parcelable implements Parcelable, ParcelWrapper<Partners> {

  private Partners partners$$0;

  public Partners$$Parcelable(Partners partners$$2) {
    partners$$0 = partners$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(partners$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Partners partners$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // An already written instance is stored only as a reference to its identity
    int identity$$1 = identityMap$$0.getKey(partners$$1);
    // getKey gives -1 only for an instance not yet written in this pass.
    if (identity$$1 != -1) {
      parcel$$0.writeInt(identity$$1);
    } else {
      // The number returned by put goes first so read can recognise later references to the same
      // object.
      parcel$$0.writeInt(identityMap$$0.put(partners$$1));
      // The order logogram, bgcolor, fgcolor, name must match the reads below exactly.
      parcel$$0.writeString(partners$$1.logogram);
      parcel$$0.writeString(partners$$1.bgcolor);
      parcel$$0.writeString(partners$$1.fgcolor);
      parcel$$0.writeString(partners$$1.name);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Partners getParcel() {
    return partners$$0;
  }

  public static Partners read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$0 = parcel$$1.readInt();
    if(identityMap$$1.containsKey(identity$$0)) {
      // A reserved identity belongs to an object still being read further up, so it cannot be
      // returned yet.
      if(identityMap$$1.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Partners) identityMap$$1.get(identity$$0);
    } else {
      // Reserve a slot so that instance loops can be detected while reading
      int reservation$$0 = identityMap$$1.reserve();
      Partners partners$$3 = new Partners();
      // The object is held under the reservation while its strings are read.
      identityMap$$1.put(reservation$$0, partners$$3);
      partners$$3.logogram = parcel$$1.readString();
      partners$$3.bgcolor = parcel$$1.readString();
      partners$$3.fgcolor = parcel$$1.readString();
      partners$$3.name = parcel$$1.readString();
      // Storing the object under the identity from the parcel lets repeated references resolve to
      // this one object.
      identityMap$$1.put(identity$$0, (Partners) partners$$3);
      return partners$$3;
    }
  }

  public static final Parcelable.Creator<Partners$$Parcelable> CREATOR = new Parcelable.Creator<Partners$$Parcelable>() {

    @Override
    public Partners$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each top-level read begins with an empty collection.
      return new Partners$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public Partners$$Parcelable[] newArray(int size) {
      return new Partners$$Parcelable[size];
    }
  };
}
