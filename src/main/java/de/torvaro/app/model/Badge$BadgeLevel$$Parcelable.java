/*
 * Wraps a Badge.BadgeLevel as a Parcelable. It is reached from the Badge wrapper for each entry in
 * its levels list, or on its own through writeToParcel and CREATOR. Both paths use one scheme: an
 * identity key, then three strings in a fixed order that read repeats. A level already written in
 * the same map costs only its key.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Badge$BadgeLevel$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.Badge.BadgeLevel>
{

  private de.torvaro.app.model.Badge.BadgeLevel badgeLevel$$0;

  public Badge$BadgeLevel$$Parcelable(de.torvaro.app.model.Badge.BadgeLevel badgeLevel$$2) {
    badgeLevel$$0 = badgeLevel$$2;
  }

  @Override
  public de.torvaro.app.model.Badge.BadgeLevel getParcel() {
    return badgeLevel$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(badgeLevel$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * getKey returns -1 for an instance not yet written. In that case put assigns a key, which goes
   * out before title_color, image_url and title.
   */
  public static void write (de.torvaro.app.model.Badge.BadgeLevel badgeLevel$$2, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
      int identity$$1 = identityMap$$1.getKey(badgeLevel$$2);
      if (identity$$1 != -1) {
          parcel$$3.writeInt(identity$$1);
      }
      else {
          parcel$$3.writeInt(identityMap$$1.put(badgeLevel$$2));
          parcel$$3.writeString(badgeLevel$$2.title_color);
          parcel$$3.writeString(badgeLevel$$2.image_url);
          parcel$$3.writeString(badgeLevel$$2.title);
      }
  }

  @SuppressWarnings("unchecked")
  public static de.torvaro.app.model.Badge.BadgeLevel read (Parcel parcel$$4, IdentityCollection identityMap$$2) {
      int typedef$$0 = parcel$$4.readInt();
      // A key already present returns the level built earlier, so two list entries pointing to one
      // level stay one object. A key that is still reserved throws instead.
      if (identityMap$$2.containsKey(typedef$$0)) {
          if (identityMap$$2.isReserved(typedef$$0)) {
              throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
          }
          return (de.torvaro.app.model.Badge.BadgeLevel)identityMap$$2.get(typedef$$0);
      }
      int reservation$$2 = identityMap$$2.reserve();
      de.torvaro.app.model.Badge.BadgeLevel badgeLevel$$3 = new de.torvaro.app.model.Badge.BadgeLevel();
      identityMap$$2.put(reservation$$2, badgeLevel$$3);
      // All three fields are untagged strings, so read order alone ties them to their fields.
      // Reading title first would put the color string into the title.
      String title_color$$1 = parcel$$4.readString();
      badgeLevel$$3.title_color = title_color$$1;
      String image_url$$1 = parcel$$4.readString();
      badgeLevel$$3.image_url = image_url$$1;
      String title$$2 = parcel$$4.readString();
      badgeLevel$$3.title = title$$2;
      de.torvaro.app.model.Badge.BadgeLevel badgeLevel$$1 = badgeLevel$$3;
      identityMap$$2.put(typedef$$0, badgeLevel$$1);
      return badgeLevel$$1;
  }

  public int describeContents() {
    return 0;
  }

  public static final android.os.Parcelable.Creator<de.torvaro.app.model.Badge$BadgeLevel$$Parcelable> CREATOR = new android.os.Parcelable.Creator<de.torvaro.app.model.Badge$BadgeLevel$$Parcelable>() {

    // Separate parcels get separate identity maps, so keys never resolve across parcels.
    public de.torvaro.app.model.Badge$BadgeLevel$$Parcelable createFromParcel(android.os.Parcel parcel$$5) {
      return new de.torvaro.app.model.Badge$BadgeLevel$$Parcelable(read(parcel$$5, new org.parceler.IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.Badge$BadgeLevel$$Parcelable[] newArray(int size$$0) {
      return new de.torvaro.app.model.Badge$BadgeLevel$$Parcelable[size$$0];
    }
  };
}
