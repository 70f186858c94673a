/*
 * Parcels an AttachmentServer, holding one upload URL and one download base URL, with Parceler's
 * identity-number scheme; AppSettings' wrapper calls the static write and read once per entry of
 * its attachmentserver map.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppSettings$AttachmentServer$$Parcelable implements Parcelable, ParcelWrapper<AppSettings.AttachmentServer> {
  private AppSettings.AttachmentServer attachmentServer;

  public AppSettings$AttachmentServer$$Parcelable(AppSettings.AttachmentServer attachmentServer) {
    this.attachmentServer = attachmentServer;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(attachmentServer, parcel, flags, new IdentityCollection());
  }

  public static void write(AppSettings.AttachmentServer attachmentServer, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A server object already written in this pass is emitted only as its number, so two map keys
    // sharing one instance read back as one shared object.
    int identity = identityMap.getKey(attachmentServer);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(attachmentServer));
      // Either URL may be null, since writeString and readString carry null through; read takes
      // uploadurl first, then downloadbaseurl, matching this order.
      parcel.writeString(attachmentServer.uploadurl);
      parcel.writeString(attachmentServer.downloadbaseurl);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public AppSettings.AttachmentServer getParcel() {
    return attachmentServer;
  }

  public static final Parcelable.Creator<AppSettings$AttachmentServer$$Parcelable> CREATOR = new Creator<AppSettings$AttachmentServer$$Parcelable>() {
    @Override public AppSettings$AttachmentServer$$Parcelable createFromParcel(Parcel parcel) {
      return new AppSettings$AttachmentServer$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override public AppSettings$AttachmentServer$$Parcelable[] newArray(int size) {
      return new AppSettings$AttachmentServer$$Parcelable[size];
    }
  };

  public static AppSettings.AttachmentServer read(Parcel parcel, IdentityCollection identityMap) {
    AppSettings.AttachmentServer attachmentServer;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved number marks an object still under construction, so meeting it again is a cycle
      // and reading stops with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }

      attachmentServer = (AppSettings.AttachmentServer)identityMap.get(identity);
    } else {
      // The object is registered before the two strings are read, mirroring write; the final put
      // stores it under the number taken from the parcel.
      int reservation = identityMap.reserve();
      attachmentServer = new AppSettings.AttachmentServer();
      identityMap.put(reservation, attachmentServer);
      attachmentServer.uploadurl = parcel.readString();
      attachmentServer.downloadbaseurl = parcel.readString();
      identityMap.put(identity, attachmentServer);
    }
    return attachmentServer;
  }
}
