/*
 * Wraps a GDfieldsResponse so it can be sent through an Android Parcel and rebuilt from it, moving
 * its three string fields. writeToParcel and CREATOR each open a fresh IdentityCollection and pass
 * it to the static write or read. Those static methods also accept a shared collection, so an
 * instance reached twice in one pass is stored once and then referenced by number. A Parcel is
 * read in sequence, so read must take the fields in the exact order write puts them.
 */
package de.torvaro.app.model.detailsview;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GDfieldsResponse$$Parcelable implements Parcelable, ParcelWrapper<GDfieldsResponse> {

  private GDfieldsResponse gDfieldsResponse$$0;

  public GDfieldsResponse$$Parcelable(GDfieldsResponse gDfieldsResponse$$2) {
    gDfieldsResponse$$0 = gDfieldsResponse$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(gDfieldsResponse$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(GDfieldsResponse gDfieldsResponse$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // An already written instance is stored only as a reference to its identity
    int identity$$1 = identityMap$$0.getKey(gDfieldsResponse$$1);
    // getKey gives -1 when this instance has not yet been written in the current pass.
    if (identity$$1 != -1) {
      parcel$$0.writeInt(identity$$1);
    } else {
      // put registers the instance and returns the identity number, which is written ahead of the
      // fields so read can map it back.
      parcel$$0.writeInt(identityMap$$0.put(gDfieldsResponse$$1));
      // The fields go out as gd_field_2, gd_field_1, gd_field_3, and read takes them in the same
      // order; swapping either side would put values in the wrong fields.
      parcel$$0.writeString(gDfieldsResponse$$1.gd_field_2);
      parcel$$0.writeString(gDfieldsResponse$$1.gd_field_1);
      parcel$$0.writeString(gDfieldsResponse$$1.gd_field_3);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public GDfieldsResponse getParcel() {
    return gDfieldsResponse$$0;
  }

  public static GDfieldsResponse read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$0 = parcel$$1.readInt();
    if(identityMap$$1.containsKey(identity$$0)) {
      // A reserved identity means this instance is still being built further up the same read, so
      // there is no finished object to return.
      if(identityMap$$1.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (GDfieldsResponse) identityMap$$1.get(identity$$0);
    } else {
      // Reserve a slot so that instance loops can be detected while reading
      int reservation$$0 = identityMap$$1.reserve();
      GDfieldsResponse gDfieldsResponse$$3 = new GDfieldsResponse();
      // The new object is held under the reservation while its fields are read.
      identityMap$$1.put(reservation$$0, gDfieldsResponse$$3);
      gDfieldsResponse$$3.gd_field_2 = parcel$$1.readString();
      gDfieldsResponse$$3.gd_field_1 = parcel$$1.readString();
      gDfieldsResponse$$3.gd_field_3 = parcel$$1.readString();
      // Storing the object under the identity from the parcel lets later references with that
      // number return this same object.
      identityMap$$1.put(identity$$0, (GDfieldsResponse) gDfieldsResponse$$3);
      return gDfieldsResponse$$3;
    }
  }

  public static final Parcelable.Creator<GDfieldsResponse$$Parcelable> CREATOR = new Parcelable.Creator<GDfieldsResponse$$Parcelable>() {

    @Override
    public GDfieldsResponse$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each top-level read starts with an empty collection, so identity numbers only match within
      // one parcel.
      return new GDfieldsResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public GDfieldsResponse$$Parcelable[] newArray(int size) {
      return new GDfieldsResponse$$Parcelable[size];
    }
  };
}
