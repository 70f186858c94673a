/*
 * Moves a Media.Image, made of two strings and a flag, across an Android Parcel. The layout is an
 * identity number, then thumbnail, fullsize and clientscale, and read consumes them in that order.
 * Callers such as Media$$Parcelable pass their IdentityCollection, so an Image referenced twice
 * within one graph is written once and comes back as one object. The wrapper instance itself only
 * holds the Image for writeToParcel and getParcel.
 */
package de.torvaro.app.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Media$Image$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.Media.Image> {

  private de.torvaro.app.model.Media.Image image$$0;

  public Media$Image$$Parcelable(de.torvaro.app.model.Media.Image image$$2) {
    image$$0 = image$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(image$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.torvaro.app.model.Media.Image image$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // A value other than -1 means this Image was already written in this pass, so only its number
    // follows.
    int identity$$0 = identityMap$$0.getKey(image$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(image$$1));
      // The order thumbnail, fullsize, then flag must mirror read.
      parcel$$1.writeString(image$$1.thumbnail);
      parcel$$1.writeString(image$$1.fullsize);
      // For example clientscale true becomes 1 and reads back true; false becomes 0.
      parcel$$1.writeInt(image$$1.clientscale ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.Media.Image getParcel() {
    return image$$0;
  }

  public static de.torvaro.app.model.Media.Image read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.Media.Image) identityMap$$1.get(identity$$1);
    } else {
      // Reserving first lets a loop back to this object be caught by isReserved and turned into an
      // exception.
      int reservation$$0 = identityMap$$1.reserve();
      de.torvaro.app.model.Media.Image image$$3 = new de.torvaro.app.model.Media.Image();
      identityMap$$1.put(reservation$$0, image$$3);
      image$$3.thumbnail = parcel$$2.readString();
      image$$3.fullsize = parcel$$2.readString();
      image$$3.clientscale = parcel$$2.readInt() == 1;
      // Stored under the parcel's number for later back-references.
      identityMap$$1.put(identity$$1, image$$3);
      return image$$3;
    }
  }

  public static final android.os.Parcelable.Creator<Media$Image$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Media$Image$$Parcelable>() {
    @Override
    public Media$Image$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Fresh map, so the numbers only have meaning within this single parcel.
      return new Media$Image$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public Media$Image$$Parcelable[] newArray(int size) {
      return new Media$Image$$Parcelable[size];
    }
  };
}
