/*
 * Carries a BaseAvatarModel across an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand it to the static write or read, which pass it on to
 * ProfilesId$$Parcelable. write emits an id, then profiles_id, then avatar, and read must consume
 * them in exactly that order. The shared map lets an instance reached twice be written once and
 * come back as the same object.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BaseAvatarModel$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.BaseAvatarModel>
{

  private de.torvaro.app.model.BaseAvatarModel baseAvatarModel;

  public BaseAvatarModel$$Parcelable(de.torvaro.app.model.BaseAvatarModel model) {
    baseAvatarModel = model;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(baseAvatarModel, parcel, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.BaseAvatarModel model, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A model already in the map is written as its id alone, so a second reference becomes a
    // back-reference rather than a duplicate copy.
    int mappedId = identityMap.getKey(model);
    if (mappedId != (-1)) {
      parcel.writeInt(mappedId);
      return;
    }
    // The model is registered before its fields are written, so a nested reference back to it is
    // emitted as just this id.
    int id = identityMap.put(model);
    parcel.writeInt(id);
    de.torvaro.app.model.ProfilesId$$Parcelable.write(model.profiles_id, parcel, flags, identityMap);
    parcel.writeString(model.avatar);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.BaseAvatarModel getParcel() {
    return baseAvatarModel;
  }

  public static final Parcelable.Creator<de.torvaro.app.model.BaseAvatarModel$$Parcelable> CREATOR = new de.torvaro.app.model.BaseAvatarModel$$Parcelable.BaseAvatarModelCreator();
  private static class BaseAvatarModelCreator
    implements Parcelable.Creator<de.torvaro.app.model.BaseAvatarModel$$Parcelable>
  {


    @Override
    public de.torvaro.app.model.BaseAvatarModel$$Parcelable createFromParcel(Parcel parcel) {
      return new de.torvaro.app.model.BaseAvatarModel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public de.torvaro.app.model.BaseAvatarModel$$Parcelable[] newArray(int size) {
      return new de.torvaro.app.model.BaseAvatarModel$$Parcelable[size];
    }
  }

  public static de.torvaro.app.model.BaseAvatarModel read(Parcel parcel, IdentityCollection identityMap) {
    int mappedId = parcel.readInt();
    // A known id returns the object already built; a slot that is still only reserved means
    // construction is looping on itself, so reading stops with an exception.
    if (identityMap.containsKey(mappedId)) {
      if (identityMap.isReserved(mappedId)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.torvaro.app.model.BaseAvatarModel)identityMap.get(mappedId);
    }
    // The new model fills a reserved slot before its nested profiles_id is read.
    int reservation = identityMap.reserve();
    de.torvaro.app.model.BaseAvatarModel newModel = new de.torvaro.app.model.BaseAvatarModel();
    identityMap.put(reservation, newModel);
    de.torvaro.app.model.ProfilesId profilesId = de.torvaro.app.model.ProfilesId$$Parcelable.read(parcel, identityMap);
    newModel.profiles_id = profilesId;
    newModel.avatar = parcel.readString();
    de.torvaro.app.model.BaseAvatarModel result = newModel;
    // Also filed under the writer's id, so later back-references carrying that id resolve to this
    // object.
    identityMap.put(mappedId, result);
    return result;
  }
}
