/*
 * Writes a HomeScreenImagesResponse, a list of image strings plus a city string, into an Android
 * Parcel and rebuilds it. The static write and read share an IdentityCollection, so an instance
 * reached twice in one pass is stored once and later referenced by its number. writeToParcel and
 * CREATOR each open a fresh collection. The layout is the identity, then the list size, then each
 * string, then the city, and read must consume the values in exactly that order.
 */
package de.torvaro.app.model.detailsview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HomeScreenImagesResponse$$Parcelable implements Parcelable, ParcelWrapper<HomeScreenImagesResponse> {

  private HomeScreenImagesResponse homeScreenImagesResponse$$0;

  public HomeScreenImagesResponse$$Parcelable(HomeScreenImagesResponse homeScreenImagesResponse$$2) {
    homeScreenImagesResponse$$0 = homeScreenImagesResponse$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(homeScreenImagesResponse$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(HomeScreenImagesResponse homeScreenImagesResponse$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // An already written instance is stored only as a reference to its identity
    int identity$$1 = identityMap$$0.getKey(homeScreenImagesResponse$$1);
    if (identity$$1 != -1) {
      parcel$$0.writeInt(identity$$1);
    } else {
      // put assigns the identity number that read later uses to find this instance again.
      parcel$$0.writeInt(identityMap$$0.put(homeScreenImagesResponse$$1));
      // A size of -1 marks a null list
      if (homeScreenImagesResponse$$1.location_hero_images == null) {
        parcel$$0.writeInt(-1);
      } else {
        // For example, two images write the identity, 2, the first string, the second string and
        // then the city; an empty list writes 0 and no strings.
        parcel$$0.writeInt(homeScreenImagesResponse$$1.location_hero_images.size());
        for (String string$$2 : homeScreenImagesResponse$$1.location_hero_images) {
          parcel$$0.writeString(string$$2);
        }
      }
      // The city comes after the list, so read can only reach it once every list entry has been
      // consumed.
      parcel$$0.writeString(homeScreenImagesResponse$$1.location_hero_city);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public HomeScreenImagesResponse getParcel() {
    return homeScreenImagesResponse$$0;
  }

  public static HomeScreenImagesResponse read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$0 = parcel$$1.readInt();
    if(identityMap$$1.containsKey(identity$$0)) {
      if(identityMap$$1.isReserved(identity$$0)) {
        // The identity is still reserved, which means its object is only partly read higher up
        // this call chain and cannot be handed out.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (HomeScreenImagesResponse) identityMap$$1.get(identity$$0);
    } else {
      // Reserve a slot so that instance loops can be detected while reading
      int reservation$$0 = identityMap$$1.reserve();
      HomeScreenImagesResponse homeScreenImagesResponse$$3 = new HomeScreenImagesResponse();
      // The new object is held under the reservation while its list and city are read.
      identityMap$$1.put(reservation$$0, homeScreenImagesResponse$$3);
      int count$$0 = parcel$$1.readInt();
      // A negative count gives back null instead of an empty list; with -1 the loop below never
      // runs, while a count of 0 yields an empty ArrayList.
      ArrayList<String> list$$0 = count$$0 < 0 ? null : new ArrayList<String>(count$$0);
      for (int i$$0 = 0; i$$0 < count$$0; i$$0 += 1) {
        list$$0.add(parcel$$1.readString());
      }
      homeScreenImagesResponse$$3.location_hero_images = list$$0;
      homeScreenImagesResponse$$3.location_hero_city = parcel$$1.readString();
      // Registering under the identity from the parcel lets later references with that number
      // return this object.
      identityMap$$1.put(identity$$0, (HomeScreenImagesResponse) homeScreenImagesResponse$$3);
      return homeScreenImagesResponse$$3;
    }
  }

  public static final Parcelable.Creator<HomeScreenImagesResponse$$Parcelable> CREATOR = new Parcelable.Creator<HomeScreenImagesResponse$$Parcelable>() {

    @Override
    public HomeScreenImagesResponse$$Parcelable createFromParcel(Parcel parcel$$3) {
      // A fresh collection per parcel keeps identity numbers from one parcel apart from those of
      // another.
      return new HomeScreenImagesResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public HomeScreenImagesResponse$$Parcelable[] newArray(int size) {
      return new HomeScreenImagesResponse$$Parcelable[size];
    }
  };
}
