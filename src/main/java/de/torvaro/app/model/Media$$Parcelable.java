/*
 * Flattens a Media object into an Android Parcel and rebuilds it from one. write emits an identity
 * number first, then each field in a fixed order. It passes the nested image, partner and ad
 * objects to their own wrappers with the same IdentityCollection, so an object referenced twice is
 * written once. read consumes the same sequence and registers each new instance before filling it.
 * CREATOR is the entry point Android uses to unparcel, while the instance only holds the wrapped
 * Media for writeToParcel and getParcel.
 */
package de.torvaro.app.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Media$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.Media> {

  private de.torvaro.app.model.Media media$$0;

  public Media$$Parcelable(de.torvaro.app.model.Media media$$2) {
    media$$0 = media$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A fresh IdentityCollection per call means shared references are only collapsed within this
    // one write.
    write(media$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.torvaro.app.model.Media media$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // getKey gives -1 for an object not yet written in this pass; otherwise only its number goes
    // out, and read resolves it to the instance it already built.
    int identity$$0 = identityMap$$0.getKey(media$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(media$$1));
      // Field order here must match read exactly, since the parcel carries no field names and a
      // reorder on one side shifts every later value.
      de.torvaro.app.model.Media$Image$$Parcelable.write(media$$1.image, parcel$$1, flags$$0, identityMap$$0);
      de.torvaro.app.model.detailsview.Partners$$Parcelable.write(media$$1.partnerinfo, parcel$$1, flags$$0, identityMap$$0);
      de.torvaro.app.model.Media$AndroidAdmob$$Parcelable.write(media$$1.android, parcel$$1, flags$$0, identityMap$$0);
      parcel$$1.writeString(media$$1.webcontainerlink);
      // Booleans travel as ints, 1 for true and 0 for false.
      parcel$$1.writeInt(media$$1.admob ? 1 : 0);
      parcel$$1.writeString(media$$1.partnerid);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.Media getParcel() {
    return media$$0;
  }

  public static de.torvaro.app.model.Media read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.Media) identityMap$$1.get(identity$$1);
    } else {
      // A slot is reserved and filled with the empty instance before its fields are read; the
      // isReserved check above throws when the parcel points back at a number still only reserved.
      int reservation$$0 = identityMap$$1.reserve();
      de.torvaro.app.model.Media media$$3 = new de.torvaro.app.model.Media();
      identityMap$$1.put(reservation$$0, media$$3);
      media$$3.image = de.torvaro.app.model.Media$Image$$Parcelable.read(parcel$$2, identityMap$$1);
      media$$3.partnerinfo = de.torvaro.app.model.detailsview.Partners$$Parcelable.read(parcel$$2, identityMap$$1);
      media$$3.android = de.torvaro.app.model.Media$AndroidAdmob$$Parcelable.read(parcel$$2, identityMap$$1);
      media$$3.webcontainerlink = parcel$$2.readString();
      // Any int other than 1 reads back as false.
      media$$3.admob = parcel$$2.readInt() == 1;
      media$$3.partnerid = parcel$$2.readString();
      // Registered under the number taken from the parcel, so later references to it resolve
      // through the containsKey branch.
      identityMap$$1.put(identity$$1, media$$3);
      return media$$3;
    }
  }

  public static final android.os.Parcelable.Creator<Media$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Media$$Parcelable>() {
    @Override
    public Media$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Each unparcel starts its own identity map, matching the fresh one used in writeToParcel.
      return new Media$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public Media$$Parcelable[] newArray(int size) {
      return new Media$$Parcelable[size];
    }
  };
}
