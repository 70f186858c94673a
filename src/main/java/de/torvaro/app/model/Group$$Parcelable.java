/*
 * Moves a Group through an Android Parcel using Parceler's identity scheme. A first write sends a
 * new id and the three strings, while a repeat in the same IdentityCollection sends just the id.
 * read returns the instance already built for a known id.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Group$$Parcelable
    implements Parcelable, ParcelWrapper<Group>
{
  private Group group$$0;
  public static final Parcelable.Creator<Group$$Parcelable> CREATOR = new Creator<Group$$Parcelable>() {
            public Group$$Parcelable createFromParcel(Parcel parcel$$0) {
                return new Group$$Parcelable(Group$$Parcelable.read(parcel$$0, new IdentityCollection()));
            }
            
            public Group$$Parcelable[] newArray(int size) {
                return new Group$$Parcelable[size];
            }
        };
  
  public Group$$Parcelable(Group group$$2) {
    group$$0 = group$$2;
  }
  
  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    write(group$$0, parcel$$1, flags, new IdentityCollection());
  }
  
  public static void write(Group group$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    int key$$0 = identityMap$$1 .getKey(group$$1);
    if (key$$0 != -1) {
      parcel$$3 .writeInt(key$$0);
    }
     else {
      parcel$$3 .writeInt(identityMap$$1 .put(group$$1));
      // The order is avatar_filename, hoomid, title, not the field declaration order, and read
      // must follow exactly this sequence.
      parcel$$3 .writeString(((String) group$$1.avatar_filename));
      parcel$$3 .writeString(((String) group$$1.hoomid));
      parcel$$3 .writeString(((String) group$$1.title));
    }
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public Group getParcel() {
    return group$$0;
  }
  
  public static Group read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
    int id$$0 = parcel$$4 .readInt();
    Group group;
    if (identityMap$$2 .containsKey(id$$0)) {
      // A still-reserved id means the group is referenced while it is being built; this is treated
      // as a loop and aborts reading.
      if (identityMap$$2 .isReserved(id$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      group = ((Group) identityMap$$2 .get(id$$0));
    }
     else {
      int key$$1 = identityMap$$2 .reserve();
      // This relies on Group's public no-argument constructor, and the fields are then set
      // directly because they are package-private.
      Group group$$3 = new Group();
      identityMap$$2 .put(key$$1, group$$3);
      group$$3 .avatar_filename = parcel$$4 .readString();
      group$$3 .hoomid = parcel$$4 .readString();
      group$$3 .title = parcel$$4 .readString();
      group = group$$3;
      identityMap$$2 .put(id$$0, group);
    }
    return group;
  }
}
