/*
 * Wraps an AudioRecordingSettings.AndroidSettings as a Parcelable. The AudioRecordingSettings
 * wrapper also calls it directly with its shared identity map. write emits an identity key and
 * then the fields, passing the maxreclength object to the RecordLength wrapper, and read rebuilds
 * them in the same sequence. The parcel order is codec, channel, samplingrate, bitrate, then the
 * record lengths. It differs from the model's declaration order and holds only because these two
 * methods agree.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AudioRecordingSettings$AndroidSettings$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.AudioRecordingSettings.AndroidSettings>
{

  private de.torvaro.app.model.AudioRecordingSettings.AndroidSettings androidSettings$$0;

  public AudioRecordingSettings$AndroidSettings$$Parcelable(de.torvaro.app.model.AudioRecordingSettings.AndroidSettings androidSettings$$2) {
    androidSettings$$0 = androidSettings$$2;
  }

  @Override
  public de.torvaro.app.model.AudioRecordingSettings.AndroidSettings getParcel() {
    return androidSettings$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(androidSettings$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes only the known key when this instance was already written through the same map;
   * otherwise it writes a new key followed by the fields. The codec string may be null, since
   * Parcel.writeString accepts null and readString returns it.
   */
  public static void write (de.torvaro.app.model.AudioRecordingSettings.AndroidSettings androidSettings$$2, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
      int identity$$1 = identityMap$$1.getKey(androidSettings$$2);
      if (identity$$1 != -1) {
          parcel$$3.writeInt(identity$$1);
      }
      else {
          parcel$$3.writeInt(identityMap$$1.put(androidSettings$$2));
          parcel$$3.writeString(androidSettings$$2.codec);
          parcel$$3.writeInt(androidSettings$$2.channel);
          parcel$$3.writeInt(androidSettings$$2.samplingrate);
          parcel$$3.writeInt(androidSettings$$2.bitrate);
          AudioRecordingSettings$AndroidSettings$RecordLength$$Parcelable.write(androidSettings$$2.maxreclength, parcel$$3, flags, identityMap$$1);
      }
  }

  @SuppressWarnings("unchecked")
  public static de.torvaro.app.model.AudioRecordingSettings.AndroidSettings read (Parcel parcel$$4, IdentityCollection identityMap$$2) {
      // Mirrors write: it reads the key, then either reuses an existing instance or fails on one
      // that is still reserved.
      int typedef$$0 = parcel$$4.readInt();
      if (identityMap$$2.containsKey(typedef$$0)) {
          if (identityMap$$2.isReserved(typedef$$0)) {
              throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
          }
          return (de.torvaro.app.model.AudioRecordingSettings.AndroidSettings)identityMap$$2.get(typedef$$0);
      }
      int reservation$$2 = identityMap$$2.reserve();
      de.torvaro.app.model.AudioRecordingSettings.AndroidSettings androidSettings$$3 = new de.torvaro.app.model.AudioRecordingSettings.AndroidSettings();
      identityMap$$2.put(reservation$$2, androidSettings$$3);
      // Reads must follow write's order exactly, because the three ints carry no tags. Swapping
      // the channel and samplingrate reads would silently give channel the sampling rate value and
      // vice versa.
      String string$$0 = parcel$$4.readString();
      androidSettings$$3.codec = string$$0;
      int int$$0 = parcel$$4.readInt();
      androidSettings$$3.channel = int$$0;
      int int$$1 = parcel$$4.readInt();
      androidSettings$$3.samplingrate = int$$1;
      int int$$2 = parcel$$4.readInt();
      androidSettings$$3.bitrate = int$$2;
      // The nested RecordLength shares this identity map, so a RecordLength already read earlier
      // in the same parcel comes back as that instance.
      de.torvaro.app.model.AudioRecordingSettings.AndroidSettings.RecordLength recordLength$$1 = AudioRecordingSettings$AndroidSettings$RecordLength$$Parcelable.read(parcel$$4, identityMap$$2);
      androidSettings$$3.maxreclength = recordLength$$1;
      de.torvaro.app.model.AudioRecordingSettings.AndroidSettings androidSettings$$1 = androidSettings$$3;
      // Registering under the parcel key lets later occurrences of that key return this object.
      identityMap$$2.put(typedef$$0, androidSettings$$1);
      return androidSettings$$1;
  }

  public int describeContents() {
    return 0;
  }

  public static final android.os.Parcelable.Creator<de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$$Parcelable> CREATOR = new android.os.Parcelable.Creator<de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$$Parcelable>() {

    public de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$$Parcelable createFromParcel(android.os.Parcel parcel$$5) {
      // This is the top-level entry, so it uses a fresh identity map; keys only mean something
      // within one parcel.
      return new de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$$Parcelable(read(parcel$$5, new org.parceler.IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$$Parcelable[] newArray(int size$$0) {
      return new de.torvaro.app.model.AudioRecordingSettings$AndroidSettings$$Parcelable[size$$0];
    }
  };
}
