/*
 * Carries Media.AndroidAdmob, a holder of a single string id, through an Android Parcel.
 * Media$$Parcelable calls the static write and read with its own IdentityCollection, so the number
 * written first is shared with the enclosing object graph. writeToParcel and CREATOR start a new
 * collection when this wrapper is parcelled on its own. A reference already seen in the same pass
 * is written as its number alone, and read returns the stored instance for it.
 */
package de.torvaro.app.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Media$AndroidAdmob$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.Media.AndroidAdmob> {

  private de.torvaro.app.model.Media.AndroidAdmob androidAdmob$$0;

  public Media$AndroidAdmob$$Parcelable(de.torvaro.app.model.Media.AndroidAdmob androidAdmob$$2) {
    androidAdmob$$0 = androidAdmob$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(androidAdmob$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.torvaro.app.model.Media.AndroidAdmob androidAdmob$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // -1 means not yet written; for a second reference to the same object only the number is
    // written, so one instance parcels as one and unparcels as one.
    int identity$$0 = identityMap$$0.getKey(androidAdmob$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(androidAdmob$$1));
      // The only field, so read must consume exactly this one string after the number.
      parcel$$1.writeString(androidAdmob$$1.admobid);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.Media.AndroidAdmob getParcel() {
    return androidAdmob$$0;
  }

  public static de.torvaro.app.model.Media.AndroidAdmob read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.Media.AndroidAdmob) identityMap$$1.get(identity$$1);
    } else {
      // The slot is taken before filling, so a parcel pointing back at an instance still being
      // built reaches the isReserved branch and throws.
      int reservation$$0 = identityMap$$1.reserve();
      de.torvaro.app.model.Media.AndroidAdmob androidAdmob$$3 = new de.torvaro.app.model.Media.AndroidAdmob();
      identityMap$$1.put(reservation$$0, androidAdmob$$3);
      androidAdmob$$3.admobid = parcel$$2.readString();
      // Registered under the parcel's number so later back-references return this same object.
      identityMap$$1.put(identity$$1, androidAdmob$$3);
      return androidAdmob$$3;
    }
  }

  public static final android.os.Parcelable.Creator<Media$AndroidAdmob$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Media$AndroidAdmob$$Parcelable>() {
    @Override
    public Media$AndroidAdmob$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // New map per unparcel, as on the write side.
      return new Media$AndroidAdmob$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public Media$AndroidAdmob$$Parcelable[] newArray(int size) {
      return new Media$AndroidAdmob$$Parcelable[size];
    }
  };
}
