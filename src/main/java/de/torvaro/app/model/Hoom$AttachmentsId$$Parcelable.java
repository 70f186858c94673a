/*
 * Moves a Hoom.AttachmentsId through an Android Parcel. The static write emits an identity key
 * followed by filename, ctype, uploaded, attachmentid and ccat, and read consumes them in that
 * same order to rebuild the object. Both methods take an IdentityCollection: Hoom$$Parcelable
 * passes its own, so the attachment shares identities with the enclosing Hoom, while writeToParcel
 * and CREATOR start a new one when an attachment is parcelled by itself.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Hoom$AttachmentsId$$Parcelable
    implements Parcelable, ParcelWrapper<Hoom.AttachmentsId>
{

  private Hoom.AttachmentsId attachmentsId$$0;
  public static final Parcelable.Creator<Hoom$AttachmentsId$$Parcelable> CREATOR = new Creator<Hoom$AttachmentsId$$Parcelable>() {
    @Override
    public Hoom$AttachmentsId$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Hoom$AttachmentsId$$Parcelable(Hoom$AttachmentsId$$Parcelable.read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public Hoom$AttachmentsId$$Parcelable[] newArray(int size) {
      return new Hoom$AttachmentsId$$Parcelable[size];
    }
  };

  public Hoom$AttachmentsId$$Parcelable(Hoom.AttachmentsId attachmentsId$$0) {
    this.attachmentsId$$0 = attachmentsId$$0;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    Hoom$AttachmentsId$$Parcelable.write(attachmentsId$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Hoom.AttachmentsId attachmentsId$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // If this attachment was already written in the current pass, only its key is emitted, so one
    // instance referenced twice is rebuilt as one instance.
    int identity$$0 = identityMap$$0 .getKey(attachmentsId$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identityMap$$0 .put(attachmentsId$$1));
      parcel$$1 .writeString(attachmentsId$$1.filename);
      parcel$$1 .writeString(attachmentsId$$1.ctype);
      // uploaded is sent as 1 or 0, and read treats only 1 as true.
      parcel$$1 .writeInt(((attachmentsId$$1.uploaded)?1:0));
      parcel$$1 .writeString(attachmentsId$$1.attachmentid);
      parcel$$1 .writeString(attachmentsId$$1.ccat);
    }
  }

  @Override
  public Hoom.AttachmentsId getParcel() {
    return attachmentsId$$0;
  }

  public static Hoom.AttachmentsId read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2 .readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        // There is a loop in the serialization graph and the instance now being
        // created is expected to appear lower in the graph and will then be
        // assigned with the identity obtained here.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // Returns the instance built earlier in this read; an identity that is still reserved,
      // meaning its object is under construction, throws the loop exception above instead.
      return (Hoom.AttachmentsId) identityMap$$1 .get(identity$$1);
    } else {
      // The new instance is registered under a reservation before its fields are read, and is
      // stored under the identity from the parcel once all five values are in.
      int reservation$$0 = identityMap$$1 .reserve();
      Hoom.AttachmentsId attachmentsId$$2 = new Hoom.AttachmentsId();
      identityMap$$1 .put(reservation$$0, attachmentsId$$2);
      attachmentsId$$2.filename = parcel$$2 .readString();
      attachmentsId$$2.ctype = parcel$$2 .readString();
      attachmentsId$$2.uploaded = (parcel$$2 .readInt()==1);
      attachmentsId$$2.attachmentid = parcel$$2 .readString();
      attachmentsId$$2.ccat = parcel$$2 .readString();
      identityMap$$1 .put(identity$$1, attachmentsId$$2);
      return attachmentsId$$2;
    }
  }

}
