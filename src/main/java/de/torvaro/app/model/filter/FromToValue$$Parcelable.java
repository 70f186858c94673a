/*
 * Converts a FromToValue to and from an Android Parcel so it can be carried in Bundles and
 * Intents. The CREATOR and writeToParcel each start a fresh IdentityCollection and pass it to the
 * static read and write. Other wrappers can call those with a shared collection, so an instance
 * met twice in one pass is written once and afterwards only by its identity number. Write and read
 * must keep the same field order, since the parcel holds no field names.
 */
package de.torvaro.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FromToValue$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.filter.FromToValue>
{

  /**
   * The wrapped model, set by the constructor or rebuilt by the CREATOR, and handed back by
   * getParcel.
   */
  private de.torvaro.app.model.filter.FromToValue fromToValue$$0;
  public static final Parcelable.Creator<de.torvaro.app.model.filter.FromToValue$$Parcelable> CREATOR = new Parcelable.Creator<de.torvaro.app.model.filter.FromToValue$$Parcelable>() {


    public de.torvaro.app.model.filter.FromToValue$$Parcelable createFromParcel(Parcel parcel) {
      return new FromToValue$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public de.torvaro.app.model.filter.FromToValue$$Parcelable[] newArray(int size) {
      return new FromToValue$$Parcelable[size] ;
    }

  }
  ;

  public FromToValue$$Parcelable(de.torvaro.app.model.filter.FromToValue fromToValue$$2) {
    fromToValue$$0 = fromToValue$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(fromToValue$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.filter.FromToValue fromToValue$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an instance not yet written in this pass. A known instance is written as
    // its identity alone, and read resolves that identity to the object it already rebuilt.
    int identity$$2 = identityMap$$0 .getKey(fromToValue$$1);
    if (identity$$2 != (-1)) {
      parcel$$1 .writeInt(identity$$2);
    }  else {
      identity$$2 = identityMap$$0 .put(fromToValue$$1);
      parcel$$1 .writeInt(identity$$2);
      parcel$$1 .writeString(fromToValue$$1.itemid);
      // A nullable Float is written as a marker int: -1 for null, or 1 followed by the float. For
      // example, a null default and a current value of 5.0 give -1 here, then 1 and 5.0 below.
      if (fromToValue$$1.default_value == null) {
        parcel$$1 .writeInt((-1));
      }  else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeFloat(fromToValue$$1.default_value);
      }
      parcel$$1 .writeString(fromToValue$$1.label);
      parcel$$1 .writeString(fromToValue$$1.validation);
      if (fromToValue$$1.current_value == null) {
        parcel$$1 .writeInt((-1));
      }  else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeFloat(fromToValue$$1.current_value);
      }
    }
  }

  public int describeContents() {
    return 0;
  }

  public de.torvaro.app.model.filter.FromToValue getParcel() {
    return fromToValue$$0;
  }

  public static de.torvaro.app.model.filter.FromToValue read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    FromToValue fromToValue$$3;
    int identity$$1 = parcel$$3 .readInt();
    // A reserved identity means that instance is still being built further up this same read, so
    // it cannot be reused and reading stops.
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      fromToValue$$3 = ((FromToValue) identityMap$$1 .get(identity$$1));
    }  else {
      // The new instance fills its reserved slot before any field is read, and is stored under the
      // identity from the parcel once all fields are set.
      int reservation$$0 = identityMap$$1 .reserve();
      FromToValue fromToValue$$4 = new FromToValue();
      identityMap$$1 .put(reservation$$0, fromToValue$$4);
      fromToValue$$4.itemid = parcel$$3 .readString();
      int int$$0 = parcel$$3 .readInt();
      // Any negative marker restores null; otherwise the float that follows is read, mirroring
      // write.
      fromToValue$$4.default_value = (((int$$0) < 0)?null:parcel$$3 .readFloat());
      fromToValue$$4.label = parcel$$3 .readString();
      fromToValue$$4.validation = parcel$$3 .readString();
      int int$$1 = parcel$$3 .readInt();
      fromToValue$$4.current_value = (((int$$1) < 0)?null:parcel$$3 .readFloat());
      fromToValue$$3 = fromToValue$$4;
      identityMap$$1 .put(identity$$1, fromToValue$$4);
    }
    return fromToValue$$3;
  }

}
