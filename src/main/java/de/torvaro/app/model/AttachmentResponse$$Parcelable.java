/*
 * Serializes an AttachmentResponse into an Android Parcel and back, with the Parceler
 * IdentityCollection tracking instances already written or read. write emits an identity int and
 * then, for an instance seen for the first time, its filename, attachmentid and url; read must
 * consume them in that same order. A repeated instance is written as its identity alone and read
 * back as the same object.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AttachmentResponse$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.AttachmentResponse> {

  private de.torvaro.app.model.AttachmentResponse attachmentResponse$$7;

  public AttachmentResponse$$Parcelable(de.torvaro.app.model.AttachmentResponse attachmentResponse$$8) {
    attachmentResponse$$7 = attachmentResponse$$8;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$4, int flags) {
    write(attachmentResponse$$7, parcel$$4, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.AttachmentResponse attachmentResponse$$3, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // getKey returns -1 for an unseen instance; otherwise only the earlier id is written, so one
    // object appearing twice in a graph is sent once.
    int identity$$0 = identityMap$$0.getKey(attachmentResponse$$3);
    if (identity$$0 != -1) {
      parcel$$0.writeInt(identity$$0);
    } else {
      parcel$$0.writeInt(identityMap$$0.put(attachmentResponse$$3));
      parcel$$0.writeString(attachmentResponse$$3.filename);
      parcel$$0.writeString(attachmentResponse$$3.attachmentid);
      parcel$$0.writeString(attachmentResponse$$3.url);
    }
  }

  @Override
  public de.torvaro.app.model.AttachmentResponse getParcel() {
    return attachmentResponse$$7;
  }

  public static final Parcelable.Creator<de.torvaro.app.model.AttachmentResponse$$Parcelable> CREATOR = new Creator<de.torvaro.app.model.AttachmentResponse$$Parcelable>() {


    @Override
    public de.torvaro.app.model.AttachmentResponse$$Parcelable createFromParcel(Parcel parcel$$1) {
      return new de.torvaro.app.model.AttachmentResponse$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.AttachmentResponse$$Parcelable[] newArray(int size) {
      return new de.torvaro.app.model.AttachmentResponse$$Parcelable[size];
    }
  };

  public static de.torvaro.app.model.AttachmentResponse read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    // A known id returns the already-built object. A reserved but unfilled id means its
    // construction is still in progress, which is treated as a loop.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.AttachmentResponse) identityMap$$1.get(identity$$1);
    } else {
      // The reservation is filled with the empty object before its fields are read. The object is
      // then also stored under the id read from the parcel, so later references resolve to it.
      int reservation$$0 = identityMap$$1.reserve();
      de.torvaro.app.model.AttachmentResponse attachmentResponse$$2;
      de.torvaro.app.model.AttachmentResponse attachmentResponse$$1 = new de.torvaro.app.model.AttachmentResponse();
      identityMap$$1.put(reservation$$0, attachmentResponse$$1);
      attachmentResponse$$1.filename = parcel$$2.readString();
      attachmentResponse$$1.attachmentid = parcel$$2.readString();
      attachmentResponse$$1.url = parcel$$2.readString();
      attachmentResponse$$2 = attachmentResponse$$1;
      identityMap$$1.put(identity$$1, attachmentResponse$$2);
      return attachmentResponse$$2;
    }
  }
}
