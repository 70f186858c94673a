/*
 * Converts a GDFilterRequest to and from an Android Parcel, writing its FilterValues entries
 * through FilterValues$$Parcelable with a shared IdentityCollection. The request's only field is
 * final and set by its annotated constructor. Because of that, read must rebuild the whole list
 * before it can create the request, unlike wrappers that assign fields after construction.
 */
package de.torvaro.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GDFilterRequest$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.GDFilterRequest>
{

  private de.torvaro.app.model.filter.GDFilterRequest gDFilterRequest$$0;
  public static final Parcelable.Creator<de.torvaro.app.model.filter.GDFilterRequest$$Parcelable> CREATOR = new Parcelable.Creator<de.torvaro.app.model.filter.GDFilterRequest$$Parcelable>() {


    public de.torvaro.app.model.filter.GDFilterRequest$$Parcelable createFromParcel(Parcel parcel) {
      return new GDFilterRequest$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public de.torvaro.app.model.filter.GDFilterRequest$$Parcelable[] newArray(int size) {
      return new GDFilterRequest$$Parcelable[size]
          ;
    }

  }
  ;

  public GDFilterRequest$$Parcelable(de.torvaro.app.model.filter.GDFilterRequest gDFilterRequest$$2) {
    gDFilterRequest$$0 = gDFilterRequest$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(gDFilterRequest$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.filter.GDFilterRequest gDFilterRequest$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 means this request has not been written in the current pass. A known instance is written
    // as its identity only.
    int identity$$2 = identityMap$$0 .getKey(gDFilterRequest$$1);
    if (identity$$2 != (-1)) {
      parcel$$1 .writeInt(identity$$2);
    }  else {
      identity$$2 = identityMap$$0 .put(gDFilterRequest$$1);
      parcel$$1 .writeInt(identity$$2);
      // A null list is written as -1; otherwise the size is written, then each element's record.
      // How each FilterValues is encoded is left to the element wrapper.
      if (gDFilterRequest$$1.gd_filter == null) {
        parcel$$1 .writeInt((-1));
      }  else {
        parcel$$1 .writeInt(gDFilterRequest$$1.gd_filter.size());
        for (de.torvaro.app.model.filter.FilterValues filterValues$$1 : gDFilterRequest$$1.gd_filter) {
          de.torvaro.app.model.filter.FilterValues$$Parcelable.write(filterValues$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
    }
  }

  public int describeContents() {
    return 0;
  }

  public de.torvaro.app.model.filter.GDFilterRequest getParcel() {
    return gDFilterRequest$$0;
  }

  public static de.torvaro.app.model.filter.GDFilterRequest read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    GDFilterRequest gDFilterRequest$$3;
    int identity$$1 = parcel$$3 .readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      gDFilterRequest$$3 = ((GDFilterRequest) identityMap$$1 .get(identity$$1));
    }  else {
      // The slot is reserved before the list is read but filled only after the constructor runs.
      // While the elements are read, it stays reserved, and any lookup that meets a reserved slot
      // throws the instance-loop exception.
      int reservation$$0 = identityMap$$1 .reserve();
      int int$$0 = parcel$$3 .readInt();
      java.util.ArrayList<de.torvaro.app.model.filter.FilterValues> arrayList$$0;
      if ((int$$0) < 0) {
        arrayList$$0 = null;
      }  else {
        arrayList$$0 = new java.util.ArrayList<de.torvaro.app.model.filter.FilterValues>(int$$0);
        for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
          de.torvaro.app.model.filter.FilterValues filterValues$$2 = de.torvaro.app.model.filter.FilterValues$$Parcelable.read(parcel$$3, identityMap$$1);
          arrayList$$0 .add(filterValues$$2);
        }
      }
      java.util.ArrayList<de.torvaro.app.model.filter.FilterValues> arrayList$$1 = arrayList$$0;
      // Built through the constructor marked for Parceler, with a list that may be null if -1 was
      // read.
      GDFilterRequest gDFilterRequest$$4 = new GDFilterRequest(arrayList$$1);
      identityMap$$1 .put(reservation$$0, gDFilterRequest$$4);
      gDFilterRequest$$3 = gDFilterRequest$$4;
      // Stored again under the identity read from the parcel, so later references in this read
      // reuse this instance.
      identityMap$$1 .put(identity$$1, gDFilterRequest$$4);
    }
    return gDFilterRequest$$3;
  }

}
