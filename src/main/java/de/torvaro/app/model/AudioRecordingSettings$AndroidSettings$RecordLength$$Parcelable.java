/*
 * Wraps an AudioRecordingSettings.AndroidSettings.RecordLength as a Parcelable, the innermost step
 * of the audio settings chain. It is reached from the AndroidSettings wrapper with that wrapper's
 * identity map, or on its own through writeToParcel and CREATOR. It holds four ints and nothing
 * nested. write and read are therefore a flat sequence: an identity key, then groupchat, hoom,
 * comment and directchat, which both methods must keep in the same order.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AudioRecordingSettings$AndroidSettings$RecordLength$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength>
{

  private de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength recordLength$$0;

  public AudioRecordingSettings$AndroidSettings$RecordLength$$Parcelable(de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength recordLength$$2) {
    recordLength$$0 = recordLength$$2;
  }

  @Override
  public de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength getParcel() {
    return recordLength$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(recordLength$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A repeated instance costs one int, its key; a new one costs five, the key plus the four
   * values.
   */
  public static void write (de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength recordLength$$2, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
      int identity$$1 = identityMap$$1.getKey(recordLength$$2);
      if (identity$$1 != -1) {
          parcel$$3.writeInt(identity$$1);
      }
      else {
          // put returns the key assigned to the newly seen instance. It is written first so read
          // can register the rebuilt object under the same key.
          parcel$$3.writeInt(identityMap$$1.put(recordLength$$2));
          parcel$$3.writeInt(recordLength$$2.groupchat);
          parcel$$3.writeInt(recordLength$$2.hoom);
          parcel$$3.writeInt(recordLength$$2.comment);
          parcel$$3.writeInt(recordLength$$2.directchat);
      }
  }

  @SuppressWarnings("unchecked")
  public static de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength read (Parcel parcel$$4, IdentityCollection identityMap$$2) {
      // This is the key written by write. If it was seen before, the stored instance is returned,
      // unless it is still reserved, in which case read throws.
      int typedef$$0 = parcel$$4.readInt();
      if (identityMap$$2.containsKey(typedef$$0)) {
          if (identityMap$$2.isReserved(typedef$$0)) {
              throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
          }
          return (de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength)identityMap$$2.get(typedef$$0);
      }
      // The empty instance is reserved and registered before any field is read, the same sequence
      // the other wrappers use around their nested reads.
      int reservation$$2 = identityMap$$2.reserve();
      de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength recordLength$$3 = new de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength();
      identityMap$$2.put(reservation$$2, recordLength$$3);
      // The four ints arrive untagged in write's order. For groupchat 60, hoom 300, comment 30 and
      // directchat 120, the parcel holds the key and then 60, 300, 30, 120; reading them in
      // another order would assign the wrong limits.
      int int$$0 = parcel$$4.readInt();
      recordLength$$3.groupchat = int$$0;
      int int$$1 = parcel$$4.readInt();
      recordLength$$3.hoom = int$$1;
      int int$$2 = parcel$$4.readInt();
      recordLength$$3.comment = int$$2;
      int int$$3 = parcel$$4.readInt();
      recordLength$$3.directchat = int$$3;
      de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength recordLength$$1 = recordLength$$3;
      identityMap$$2.put(typedef$$0, recordLength$$1);
      return recordLength$$1;
  }

  /**
   * The contents hold no file descriptors, so this returns 0.
   */
  public int describeContents() {
    return 0;
  }

  public static final android.os.Parcelable.Creator<de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$RecordLength$$Parcelable> CREATOR = new android.os.Parcelable.Creator<de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$RecordLength$$Parcelable>() {

    public de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$RecordLength$$Parcelable createFromParcel(android.os.Parcel parcel$$5) {
      return new de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$RecordLength$$Parcelable(read(parcel$$5, new org.parceler.IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$RecordLength$$Parcelable[] newArray(int size$$0) {
      return new de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$RecordLength$$Parcelable[size$$0];
    }
  };
}
