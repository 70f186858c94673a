/*
 * Writes a Gamification with its nested badges and level info into an Android Parcel and rebuilds
 * them. One IdentityCollection is passed down through Badge$$Parcelable and LevelInfo$$Parcelable.
 * An object met twice anywhere in the graph is therefore written in full once and then referred to
 * by its id. For a new instance the stream holds its id, the badge count or -1, each badge, then
 * the level info.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Gamification$$Parcelable
    implements Parcelable, ParcelWrapper<Gamification>
{
  private Gamification gamification$$0;
  public static final Parcelable.Creator<Gamification$$Parcelable> CREATOR = new Creator<Gamification$$Parcelable>() {
            public Gamification$$Parcelable createFromParcel(Parcel parcel$$0) {
                return new Gamification$$Parcelable(Gamification$$Parcelable.read(parcel$$0, new IdentityCollection()));
            }
            
            public Gamification$$Parcelable[] newArray(int size) {
                return new Gamification$$Parcelable[size];
            }
        };
  
  public Gamification$$Parcelable(Gamification gamification$$2) {
    gamification$$0 = gamification$$2;
  }
  
  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    write(gamification$$0, parcel$$1, flags, new IdentityCollection());
  }
  
  public static void write(Gamification gamification$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    // -1 from getKey means the instance is not yet written; otherwise only the key is emitted and
    // the nested objects are skipped.
    int key$$0 = identityMap$$1 .getKey(gamification$$1);
    if (key$$0 != -1) {
      parcel$$3 .writeInt(key$$0);
    }
     else {
      parcel$$3 .writeInt(identityMap$$1 .put(gamification$$1));
      // -1 marks a null list so read can tell it from an empty one: an empty list writes 0 and no
      // badges.
      if (gamification$$1 .badges == null) {
        parcel$$3 .writeInt(-1);
      }
       else {
        // The count goes first so read can presize the list and knows how many records follow; two
        // badges write 2, then two badge records.
        parcel$$3 .writeInt(gamification$$1 .badges.size());
        Iterator<de.torvaro.app.model.Badge > iterator$$0 = gamification$$1 .badges.iterator();
        while (iterator$$0 .hasNext()) {
          de.torvaro.app.model.Badge badge$$1 = iterator$$0 .next();
          de.torvaro.app.model.Badge$$Parcelable.write(badge$$1, parcel$$3, flags, identityMap$$1);
        }
      }
      // The level info is written after the badges, and read must follow the same order.
      de.torvaro.app.model.LevelInfo$$Parcelable.write(gamification$$1 .level_info, parcel$$3, flags, identityMap$$1);
    }
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public Gamification getParcel() {
    return gamification$$0;
  }
  
  public static Gamification read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
    int id$$0 = parcel$$4 .readInt();
    Gamification gamification;
    if (identityMap$$2 .containsKey(id$$0)) {
      if (identityMap$$2 .isReserved(id$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      gamification = ((Gamification) identityMap$$2 .get(id$$0));
    }
     else {
      // The empty Gamification is registered under a reserved key before the nested reads, so a
      // badge or level info that leads back to it is caught as a loop.
      int key$$1 = identityMap$$2 .reserve();
      Gamification gamification$$3 = new Gamification();
      identityMap$$2 .put(key$$1, gamification$$3);
      java.util.ArrayList<de.torvaro.app.model.Badge > arrayList$$1;
      int int$$0 = parcel$$4 .readInt();
      // Any negative count, such as the -1 written for null, restores a null list.
      if (int$$0 < 0) {
        arrayList$$1 = null;
      }
       else {
        arrayList$$1 = new ArrayList<de.torvaro.app.model.Badge >(int$$0);
        for (
        int i$$0 = 0;
        i$$0 < int$$0;
        i$$0++
        ) {
          de.torvaro.app.model.Badge de$torvaro$app$model$Badge$$1 = de.torvaro.app.model.Badge$$Parcelable.read(parcel$$4, identityMap$$2);
          arrayList$$1 .add(de$torvaro$app$model$Badge$$1);
        }
      }
      gamification$$3 .badges = arrayList$$1;
      de.torvaro.app.model.LevelInfo de$torvaro$app$model$LevelInfo$$4 = de.torvaro.app.model.LevelInfo$$Parcelable.read(parcel$$4, identityMap$$2);
      gamification$$3 .level_info = de$torvaro$app$model$LevelInfo$$4;
      gamification = gamification$$3;
      identityMap$$2 .put(id$$0, gamification);
    }
    return gamification;
  }
}
