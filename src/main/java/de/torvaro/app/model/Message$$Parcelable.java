/*
 * Writes a Message into an Android Parcel and rebuilds it. write sends an identity number, then
 * the scalars, the date and the text. The nested attachment and profile objects go through their
 * own wrappers, followed by the avatar, and read consumes the same sequence in the same order. All
 * nested calls share one IdentityCollection, so an object reached twice in one pass is written as
 * a number and read back as the same instance. Message does not declare profiles_id or avatar, so
 * they come from its superclass BaseAvatarModel.
 */
package de.torvaro.app.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Message$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.Message> {

  private de.torvaro.app.model.Message message$$0;

  public Message$$Parcelable(de.torvaro.app.model.Message message$$2) {
    message$$0 = message$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // New collection per call, so deduplication does not span separate parcels.
    write(message$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.torvaro.app.model.Message message$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(message$$1);
    // getKey returns -1 for objects not yet written; otherwise the number alone stands in for the
    // object.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(message$$1));
      parcel$$1.writeString(message$$1.datecreated_text);
      // Booleans are written as 1 or 0, and read treats anything but 1 as false.
      parcel$$1.writeInt(message$$1.ishoomowner ? 1 : 0);
      parcel$$1.writeInt(message$$1.mymessage ? 1 : 0);
      parcel$$1.writeInt(message$$1.isgifplaying ? 1 : 0);
      // The Date goes through Java serialization, unlike the string and int fields.
      parcel$$1.writeSerializable(message$$1.datecreated);
      parcel$$1.writeString(message$$1.message);
      // The order must match read: text, three flags, date, message, attachment, profile, avatar.
      de.torvaro.app.model.Message$AttachmentsId$$Parcelable.write(message$$1.attachments_id, parcel$$1, flags$$0, identityMap$$0);
      de.torvaro.app.model.ProfilesId$$Parcelable.write(message$$1.profiles_id, parcel$$1, flags$$0, identityMap$$0);
      parcel$$1.writeString(message$$1.avatar);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.Message getParcel() {
    return message$$0;
  }

  public static de.torvaro.app.model.Message read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.Message) identityMap$$1.get(identity$$1);
    } else {
      // Reserved before the fields are read, so a back-reference to this still-incomplete message
      // reaches isReserved and throws.
      int reservation$$0 = identityMap$$1.reserve();
      de.torvaro.app.model.Message message$$3 = new de.torvaro.app.model.Message();
      identityMap$$1.put(reservation$$0, message$$3);
      message$$3.datecreated_text = parcel$$2.readString();
      message$$3.ishoomowner = parcel$$2.readInt() == 1;
      message$$3.mymessage = parcel$$2.readInt() == 1;
      message$$3.isgifplaying = parcel$$2.readInt() == 1;
      // The cast matches the Date written by writeSerializable.
      message$$3.datecreated = (java.util.Date) parcel$$2.readSerializable();
      message$$3.message = parcel$$2.readString();
      message$$3.attachments_id = de.torvaro.app.model.Message$AttachmentsId$$Parcelable.read(parcel$$2, identityMap$$1);
      message$$3.profiles_id = de.torvaro.app.model.ProfilesId$$Parcelable.read(parcel$$2, identityMap$$1);
      message$$3.avatar = parcel$$2.readString();
      // Registered under the parcel's number so later references resolve to this instance.
      identityMap$$1.put(identity$$1, message$$3);
      return message$$3;
    }
  }

  public static final android.os.Parcelable.Creator<Message$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Message$$Parcelable>() {
    @Override
    public Message$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Fresh map per unparcel.
      return new Message$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public Message$$Parcelable[] newArray(int size) {
      return new Message$$Parcelable[size];
    }
  };
}
