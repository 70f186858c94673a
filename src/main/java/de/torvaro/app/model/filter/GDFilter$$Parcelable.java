/*
 * Converts a GDFilter to and from an Android Parcel. Its FilterData entries go through
 * FilterData$$Parcelable using the same IdentityCollection, so an instance shared anywhere in the
 * tree is written once. Each record is an identity int, then the list, then the two flags, and
 * read consumes them in exactly that order.
 */
package de.torvaro.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GDFilter$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.GDFilter>
{

  private de.torvaro.app.model.filter.GDFilter gDFilter$$0;
  public static final Parcelable.Creator<de.torvaro.app.model.filter.GDFilter$$Parcelable> CREATOR = new Parcelable.Creator<de.torvaro.app.model.filter.GDFilter$$Parcelable>() {


    public de.torvaro.app.model.filter.GDFilter$$Parcelable createFromParcel(Parcel parcel) {
      return new GDFilter$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public de.torvaro.app.model.filter.GDFilter$$Parcelable[] newArray(int size) {
      return new GDFilter$$Parcelable[size] ;
    }

  }
  ;

  public GDFilter$$Parcelable(de.torvaro.app.model.filter.GDFilter gDFilter$$2) {
    gDFilter$$0 = gDFilter$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(gDFilter$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.filter.GDFilter gDFilter$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 means this filter has not been written in the current pass. A known instance is written
    // as its identity only.
    int identity$$2 = identityMap$$0 .getKey(gDFilter$$1);
    if (identity$$2 != (-1)) {
      parcel$$1 .writeInt(identity$$2);
    }  else {
      identity$$2 = identityMap$$0 .put(gDFilter$$1);
      parcel$$1 .writeInt(identity$$2);
      // A null list is written as -1 and an empty one as 0, so read can tell them apart. A list of
      // two entries writes 2, then two FilterData records.
      if (gDFilter$$1.filter == null) {
        parcel$$1 .writeInt((-1));
      }  else {
        parcel$$1 .writeInt(gDFilter$$1.filter.size());
        for (de.torvaro.app.model.filter.FilterData filterData$$1 : gDFilter$$1.filter) {
          de.torvaro.app.model.filter.FilterData$$Parcelable.write(filterData$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      // Booleans go out as 1 or 0, and read treats only 1 as true.
      parcel$$1 .writeInt((gDFilter$$1.filteractive? 1 : 0));
      parcel$$1 .writeInt((gDFilter$$1.filteravailable? 1 : 0));
    }
  }

  public int describeContents() {
    return 0;
  }

  public de.torvaro.app.model.filter.GDFilter getParcel() {
    return gDFilter$$0;
  }

  public static de.torvaro.app.model.filter.GDFilter read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    GDFilter gDFilter$$3;
    int identity$$1 = parcel$$3 .readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A slot stays reserved while its instance is being filled, so meeting it again here means a
      // cycle within this read.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      gDFilter$$3 = ((GDFilter) identityMap$$1 .get(identity$$1));
    }  else {
      int reservation$$0 = identityMap$$1 .reserve();
      GDFilter gDFilter$$4 = new GDFilter();
      // The new filter fills its reserved slot before the nested FilterData records are read. It
      // is stored under the parcel's identity only after all fields are set.
      identityMap$$1 .put(reservation$$0, gDFilter$$4);
      int int$$0 = parcel$$3 .readInt();
      java.util.ArrayList<de.torvaro.app.model.filter.FilterData> arrayList$$0;
      // Any negative count restores null. Otherwise the list is presized to the count and each
      // element is read in order.
      if ((int$$0) < 0) {
        arrayList$$0 = null;
      }  else {
        arrayList$$0 = new java.util.ArrayList<de.torvaro.app.model.filter.FilterData>(int$$0);
        for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
          de.torvaro.app.model.filter.FilterData filterData$$2 = de.torvaro.app.model.filter.FilterData$$Parcelable.read(parcel$$3, identityMap$$1);
          arrayList$$0 .add(filterData$$2);
        }
      }
      gDFilter$$4.filter = arrayList$$0;
      gDFilter$$4.filteractive = (parcel$$3 .readInt() == 1);
      gDFilter$$4.filteravailable = (parcel$$3 .readInt() == 1);
      gDFilter$$3 = gDFilter$$4;
      identityMap$$1 .put(identity$$1, gDFilter$$4);
    }
    return gDFilter$$3;
  }

}
