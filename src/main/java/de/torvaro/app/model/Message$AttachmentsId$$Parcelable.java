/*
 * Parcels a Message.AttachmentsId: file name, content type, category and an uploaded flag.
 * Message$$Parcelable drives it through the static write and read with a shared
 * IdentityCollection. writeToParcel and CREATOR cover the case where this wrapper is parcelled
 * alone, each with a new collection. Each write is an identity number followed, for an unseen
 * object, by filename, ctype, uploaded and ccat. read mirrors that order, so reordering either
 * side shifts every later value.
 */
package de.torvaro.app.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Message$AttachmentsId$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.Message.AttachmentsId> {

  private de.torvaro.app.model.Message.AttachmentsId attachmentsId$$0;

  public Message$AttachmentsId$$Parcelable(de.torvaro.app.model.Message.AttachmentsId attachmentsId$$2) {
    attachmentsId$$0 = attachmentsId$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(attachmentsId$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.torvaro.app.model.Message.AttachmentsId attachmentsId$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // -1 marks a first sighting; repeats write only the number.
    int identity$$0 = identityMap$$0.getKey(attachmentsId$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(attachmentsId$$1));
      parcel$$1.writeString(attachmentsId$$1.filename);
      parcel$$1.writeString(attachmentsId$$1.ctype);
      // The flag sits between the strings, 1 for true and 0 for false.
      parcel$$1.writeInt(attachmentsId$$1.uploaded ? 1 : 0);
      parcel$$1.writeString(attachmentsId$$1.ccat);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.Message.AttachmentsId getParcel() {
    return attachmentsId$$0;
  }

  public static de.torvaro.app.model.Message.AttachmentsId read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.Message.AttachmentsId) identityMap$$1.get(identity$$1);
    } else {
      // The slot is reserved before reading fields, so a parcel looping back to this object throws
      // at the isReserved check instead of recursing.
      int reservation$$0 = identityMap$$1.reserve();
      de.torvaro.app.model.Message.AttachmentsId attachmentsId$$3 = new de.torvaro.app.model.Message.AttachmentsId();
      identityMap$$1.put(reservation$$0, attachmentsId$$3);
      attachmentsId$$3.filename = parcel$$2.readString();
      attachmentsId$$3.ctype = parcel$$2.readString();
      // Only 1 yields true.
      attachmentsId$$3.uploaded = parcel$$2.readInt() == 1;
      attachmentsId$$3.ccat = parcel$$2.readString();
      // Stored under the parcel's number, so later references return this object.
      identityMap$$1.put(identity$$1, attachmentsId$$3);
      return attachmentsId$$3;
    }
  }

  public static final android.os.Parcelable.Creator<Message$AttachmentsId$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Message$AttachmentsId$$Parcelable>() {
    @Override
    public Message$AttachmentsId$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Identity numbers are scoped to this one parcel.
      return new Message$AttachmentsId$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public Message$AttachmentsId$$Parcelable[] newArray(int size) {
      return new Message$AttachmentsId$$Parcelable[size];
    }
  };
}
