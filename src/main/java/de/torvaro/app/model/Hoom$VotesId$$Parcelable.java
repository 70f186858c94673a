/*
 * Sends a Hoom.VotesId through an Android Parcel as an identity key followed by myvote and count,
 * and rebuilds it from those values in the same order. Hoom$$Parcelable calls write and read
 * directly with its own IdentityCollection, while writeToParcel and CREATOR are the entry points
 * when a VotesId is parcelled by itself.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Hoom$VotesId$$Parcelable
    implements Parcelable, ParcelWrapper<Hoom.VotesId>
{

  private Hoom.VotesId votesId$$0;
  public static final Parcelable.Creator<Hoom$VotesId$$Parcelable> CREATOR = new Creator<Hoom$VotesId$$Parcelable>() {
    @Override
    public Hoom$VotesId$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Hoom$VotesId$$Parcelable(Hoom$VotesId$$Parcelable.read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public Hoom$VotesId$$Parcelable[] newArray(int size) {
      return new Hoom$VotesId$$Parcelable[size];
    }
  };

  public Hoom$VotesId$$Parcelable(Hoom.VotesId votesId$$0) {
    this.votesId$$0 = votesId$$0;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    Hoom$VotesId$$Parcelable.write(votesId$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Hoom.VotesId votesId$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(votesId$$1);
    // A key already in the map means this VotesId was written earlier in the same pass, so only
    // the key is written and the field values are not repeated.
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identityMap$$0 .put(votesId$$1));
      // myvote is written as 1 or 0 before count, and read depends on that order. For example, a
      // vote by this user with 7 in total writes the key, then 1, then 7.
      parcel$$1 .writeInt(((votesId$$1.myvote)?1:0));
      parcel$$1 .writeInt(votesId$$1.count);
    }
  }

  @Override
  public Hoom.VotesId getParcel() {
    return votesId$$0;
  }

  public static Hoom.VotesId read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2 .readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        // There is a loop in the serialization graph and the instance now being
        // created is expected to appear lower in the graph and will then be
        // assigned with the identity obtained here.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Hoom.VotesId) identityMap$$1 .get(identity$$1);
    } else {
      int reservation$$0 = identityMap$$1 .reserve();
      Hoom.VotesId votesId$$2 = new Hoom.VotesId();
      identityMap$$1 .put(reservation$$0, votesId$$2);
      votesId$$2.myvote = (parcel$$2 .readInt()==1);
      // count comes back exactly as written, including zero or negative values.
      votesId$$2.count = parcel$$2 .readInt();
      identityMap$$1 .put(identity$$1, votesId$$2);
      return votesId$$2;
    }
  }

}
