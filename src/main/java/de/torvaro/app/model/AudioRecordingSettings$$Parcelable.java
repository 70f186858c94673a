/*
 * Lets an AudioRecordingSettings travel inside an Android Parcel by wrapping it as a Parcelable.
 * writeToParcel and CREATOR each open a fresh Parceler IdentityCollection and hand off to the
 * static write and read. These two methods call the AndroidSettings wrapper for the one nested
 * field. read must consume the parcel in exactly the order write produced it.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AudioRecordingSettings$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.AudioRecordingSettings>
{

  /**
   * The wrapped settings returned by getParcel. When the wrapper came from CREATOR, this is the
   * instance rebuilt by read.
   */
  private de.torvaro.app.model.AudioRecordingSettings audioRecordingSettings$$0;

  public AudioRecordingSettings$$Parcelable(de.torvaro.app.model.AudioRecordingSettings audioRecordingSettings$$2) {
    audioRecordingSettings$$0 = audioRecordingSettings$$2;
  }

  @Override
  public de.torvaro.app.model.AudioRecordingSettings getParcel() {
    return audioRecordingSettings$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(audioRecordingSettings$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Each object is prefixed by an identity key. If the map already knows this instance, only its
   * key is written, so a second reference comes back as the same object rather than a copy.
   * Otherwise put assigns a new key, which is written before the nested android settings.
   */
  public static void write (de.torvaro.app.model.AudioRecordingSettings audioRecordingSettings$$2, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
      int identity$$1 = identityMap$$1.getKey(audioRecordingSettings$$2);
      if (identity$$1 != -1) {
          parcel$$3.writeInt(identity$$1);
      }
      else {
          parcel$$3.writeInt(identityMap$$1.put(audioRecordingSettings$$2));
          AudioRecordingSettings$AndroidSettings$$Parcelable.write(audioRecordingSettings$$2.android, parcel$$3, flags, identityMap$$1);
      }
  }

  @SuppressWarnings("unchecked")
  public static de.torvaro.app.model.AudioRecordingSettings read (Parcel parcel$$4, IdentityCollection identityMap$$2) {
      int typedef$$0 = parcel$$4.readInt();
      // A key seen before means one of two things. A finished object is returned as is; a key
      // still marked reserved signals a construction loop and aborts with
      // ParcelerRuntimeException.
      if (identityMap$$2.containsKey(typedef$$0)) {
          if (identityMap$$2.isReserved(typedef$$0)) {
              throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
          }
          return (de.torvaro.app.model.AudioRecordingSettings)identityMap$$2.get(typedef$$0);
      }
      // The empty instance is registered under a reserved key before its nested settings are read.
      // Once filled, it is stored again under the parcel key, so later references to that key
      // resolve to it.
      int reservation$$2 = identityMap$$2.reserve();
      de.torvaro.app.model.AudioRecordingSettings audioRecordingSettings$$3 = new de.torvaro.app.model.AudioRecordingSettings();
      identityMap$$2.put(reservation$$2, audioRecordingSettings$$3);
      de.torvaro.app.model.AudioRecordingSettings.AndroidSettings android$$1 = AudioRecordingSettings$AndroidSettings$$Parcelable.read(parcel$$4, identityMap$$2);
      audioRecordingSettings$$3.android = android$$1;
      de.torvaro.app.model.AudioRecordingSettings audioRecordingSettings$$1 = audioRecordingSettings$$3;
      identityMap$$2.put(typedef$$0, audioRecordingSettings$$1);
      return audioRecordingSettings$$1;
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Android calls this to rebuild the wrapper; a new identity map per parcel keeps keys from
   * different parcels apart.
   */
  public static final android.os.Parcelable.Creator<de.torvaro.app.model.AudioRecordingSettings$$Parcelable> CREATOR = new android.os.Parcelable.Creator<de.torvaro.app.model.AudioRecordingSettings$$Parcelable>() {

    public de.torvaro.app.model.AudioRecordingSettings$$Parcelable createFromParcel(android.os.Parcel parcel$$5) {
      return new de.torvaro.app.model.AudioRecordingSettings$$Parcelable(read(parcel$$5, new org.parceler.IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.AudioRecordingSettings$$Parcelable[] newArray(int size$$0) {
      return new de.torvaro.app.model.AudioRecordingSettings$$Parcelable[size$$0];
    }
  };
}
