/*
 * Wraps a Badge, including its two lists, as a Parcelable. write and read walk the fields in one
 * fixed order: earned, badgeid, image_url, earn_hints, title, levels, fade_color. Each BadgeLevel
 * goes to the BadgeLevel wrapper with the same identity map, so shared levels keep their identity.
 * writeToParcel and CREATOR start fresh maps, and read must mirror write exactly.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Badge$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.Badge>
{

  private de.torvaro.app.model.Badge badge$$0;

  public Badge$$Parcelable(de.torvaro.app.model.Badge badge$$2) {
    badge$$0 = badge$$2;
  }

  @Override
  public de.torvaro.app.model.Badge getParcel() {
    return badge$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(badge$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A repeated instance gets only its key; a new instance gets a key from put, followed by its
   * fields.
   */
  public static void write (de.torvaro.app.model.Badge badge$$2, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
      int identity$$1 = identityMap$$1.getKey(badge$$2);
      if (identity$$1 != -1) {
          parcel$$3.writeInt(identity$$1);
      }
      else {
          parcel$$3.writeInt(identityMap$$1.put(badge$$2));
          // The boolean is stored as an int, 1 for true and 0 for false, matching read's
          // comparison against 1.
          parcel$$3.writeInt(badge$$2.earned?1:0);
          parcel$$3.writeString(badge$$2.badgeid);
          parcel$$3.writeString(badge$$2.image_url);
          // A list is written as a count followed by its elements, with -1 standing for null so
          // read can tell a null list from an empty one. A null list gives -1 and nothing else, an
          // empty list gives 0, and two hints give 2 followed by both strings.
          if (badge$$2.earn_hints == null) {
              parcel$$3.writeInt(-1);
          }
          else {
              parcel$$3.writeInt(badge$$2.earn_hints.size());
              Iterator iterator$$1 = badge$$2.earn_hints.iterator();
              while (iterator$$1.hasNext()) {
                  String string$$0 = (String)iterator$$1.next();
                  parcel$$3.writeString(string$$0);
              }
          }
          parcel$$3.writeString(badge$$2.title);
          if (badge$$2.levels == null) {
              parcel$$3.writeInt(-1);
          }
          else {
              parcel$$3.writeInt(badge$$2.levels.size());
              Iterator iterator$$2 = badge$$2.levels.iterator();
              while (iterator$$2.hasNext()) {
                  de.torvaro.app.model.Badge.BadgeLevel badgeLevel$$0 = (de.torvaro.app.model.Badge.BadgeLevel)iterator$$2.next();
                  // Each level goes through the BadgeLevel wrapper, so a level object appearing
                  // twice is written in full once and then only as its key.
                  Badge$BadgeLevel$$Parcelable.write(badgeLevel$$0, parcel$$3, flags, identityMap$$1);
              }
          }
          parcel$$3.writeString(badge$$2.fade_color);
      }
  }

  @SuppressWarnings("unchecked")
  public static de.torvaro.app.model.Badge read (Parcel parcel$$4, IdentityCollection identityMap$$2) {
      int typedef$$0 = parcel$$4.readInt();
      if (identityMap$$2.containsKey(typedef$$0)) {
          if (identityMap$$2.isReserved(typedef$$0)) {
              throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
          }
          return (de.torvaro.app.model.Badge)identityMap$$2.get(typedef$$0);
      }
      int reservation$$2 = identityMap$$2.reserve();
      de.torvaro.app.model.Badge badge$$3 = new de.torvaro.app.model.Badge();
      identityMap$$2.put(reservation$$2, badge$$3);
      // Any value other than 1 reads as false.
      boolean boolean$$0 = parcel$$4.readInt() == 1;
      badge$$3.earned = boolean$$0;
      String badgeid$$1 = parcel$$4.readString();
      badge$$3.badgeid = badgeid$$1;
      String image_url$$1 = parcel$$4.readString();
      badge$$3.image_url = image_url$$1;
      int int$$0 = parcel$$4.readInt();
      int int$$1 = int$$0;
      // A negative count yields a null list, and the loop below then does not run; otherwise the
      // list is presized to the count. So -1 leaves earn_hints null, and 0 leaves it empty.
      ArrayList<String> arrayList$$0 = (int$$1 < 0)?null:new ArrayList<String>(int$$1);
      int int$$2 = 0;
      while (int$$2 < int$$1) {
          int$$2 += 1;
          String string$$1 = parcel$$4.readString();
          if (arrayList$$0 != null) {
              arrayList$$0.add(string$$1);
          }
      }
      badge$$3.earn_hints = arrayList$$0;
      String title$$2 = parcel$$4.readString();
      badge$$3.title = title$$2;
      int int$$3 = parcel$$4.readInt();
      int int$$4 = int$$3;
      ArrayList<de.torvaro.app.model.Badge.BadgeLevel> arrayList$$1 = (int$$4 < 0)?null:new ArrayList<de.torvaro.app.model.Badge.BadgeLevel>(int$$4);
      int int$$5 = 0;
      while (int$$5 < int$$4) {
          int$$5 += 1;
          // Levels share this identity map, so a level repeated in the list comes back as the same
          // object twice.
          de.torvaro.app.model.Badge.BadgeLevel badgeLevel$$1 = Badge$BadgeLevel$$Parcelable.read(parcel$$4, identityMap$$2);
          if (arrayList$$1 != null) {
              arrayList$$1.add(badgeLevel$$1);
          }
      }
      badge$$3.levels = arrayList$$1;
      String fade_color$$0 = parcel$$4.readString();
      badge$$3.fade_color = fade_color$$0;
      de.torvaro.app.model.Badge badge$$1 = badge$$3;
      // Registered under the parcel key so later references to this badge resolve here.
      identityMap$$2.put(typedef$$0, badge$$1);
      return badge$$1;
  }

  public int describeContents() {
    return 0;
  }

  public static final android.os.Parcelable.Creator<de.torvaro.app.model.Badge$$Parcelable> CREATOR = new android.os.Parcelable.Creator<de.torvaro.app.model.Badge$$Parcelable>() {

    public de.torvaro.app.model.Badge$$Parcelable createFromParcel(android.os.Parcel parcel$$5) {
      // Each parcel gets a new identity map, so keys from earlier parcels cannot match.
      return new de.torvaro.app.model.Badge$$Parcelable(read(parcel$$5, new org.parceler.IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.Badge$$Parcelable[] newArray(int size$$0) {
      return new de.torvaro.app.model.Badge$$Parcelable[size$$0];
    }
  };
}
