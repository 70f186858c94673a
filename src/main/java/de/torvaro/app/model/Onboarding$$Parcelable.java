/*
 * Wraps an Onboarding so it can travel in an Android Parcel, flattening its list of items and its
 * title into a fixed sequence of ints and strings and rebuilding it by reading them back in the
 * same order. write and read each share one IdentityCollection across a whole pass. An object
 * already written in that pass is emitted as just its identity number, and on read that number
 * returns the instance already rebuilt. Items are handed to the OnboardingItem wrapper along with
 * the same collection, so an item that appears more than once is still shared after the round
 * trip.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Onboarding$$Parcelable
    implements Parcelable, ParcelWrapper<Onboarding>
{

    private Onboarding onboarding$$0;
    public final static Creator<Onboarding$$Parcelable> CREATOR = new Creator<Onboarding$$Parcelable>() {


        public Onboarding$$Parcelable createFromParcel(Parcel parcel$$4) {
            // Each top-level read starts a fresh IdentityCollection, so identity numbers only
            // resolve within this one parcel record.
            return new Onboarding$$Parcelable(Onboarding$$Parcelable.read(parcel$$4, new IdentityCollection()));
        }

        public Onboarding$$Parcelable[] newArray(int size) {
            return new Onboarding$$Parcelable[size] ;
        }

    }
    ;

    public Onboarding$$Parcelable(Onboarding onboarding$$2) {
        onboarding$$0 = onboarding$$2;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(onboarding$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(Onboarding onboarding$$1, Parcel parcel$$0, int flags, IdentityCollection identityCollection$$0) {
        // getKey gives -1 for an Onboarding not yet written in this pass; any other value means it
        // was written already, and only that number goes out.
        int identity$$0 = identityCollection$$0 .getKey(onboarding$$1);
        if (identity$$0 != (-1)) {
            parcel$$0 .writeInt(identity$$0);
        } else {
            parcel$$0 .writeInt(identityCollection$$0 .put(onboarding$$1));
            // The list is written as a length prefix followed by each item's record. A null list
            // writes -1, an empty list writes 0, and a list of two items writes 2 and then two
            // item records; read relies on this prefix to tell null from empty.
            if (onboarding$$1 .data == null) {
                parcel$$0 .writeInt((-1));
            } else {
                parcel$$0 .writeInt(onboarding$$1 .data.size());
                // Each item gets the same IdentityCollection, so if the list holds one item object
                // twice, the second entry is written as its identity int alone.
                for (Onboarding.OnboardingItem onboardingitem$$0 : onboarding$$1 .data) {
                    Onboarding$OnboardingItem$$Parcelable.write(onboardingitem$$0, parcel$$0, flags, identityCollection$$0);
                }
            }
            // The title comes after the whole list, and read must take it from the same position.
            parcel$$0 .writeString(onboarding$$1 .title);
        }
    }

    public int describeContents() {
        return  0;
    }

    public Onboarding getParcel() {
        return onboarding$$0;
    }

    public static Onboarding read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        Onboarding onboarding$$3 = null;
        int identity$$1 = parcel$$3 .readInt();
        if (identityCollection$$1 .containsKey(identity$$1)) {
            if (identityCollection$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            onboarding$$3 = ((Onboarding) identityCollection$$1 .get(identity$$1));
        } else {
            // The empty instance fills its reserved slot before any field is read. It is
            // registered under the identity read from the stream only once all its fields are set.
            int reservation$$0 = identityCollection$$1 .reserve();
            Onboarding onboarding$$4 = new Onboarding ();
            identityCollection$$1 .put(reservation$$0, onboarding$$4);
            ArrayList<Onboarding.OnboardingItem> list$$0;
            int int$$0 = parcel$$3 .readInt();
            // A negative count matches the -1 written for a null list. Otherwise the list is
            // presized to the count and filled in stream order.
            if (int$$0 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new ArrayList<Onboarding.OnboardingItem>(int$$0);
                for (int int$$1 = 0; (int$$1 <int$$0); int$$1 ++) {
                    Onboarding.OnboardingItem onboardingitem$$1 = Onboarding$OnboardingItem$$Parcelable.read(parcel$$3, identityCollection$$1);
                    list$$0 .add(onboardingitem$$1);
                }
            }
            onboarding$$4 .data = list$$0;
            onboarding$$4 .title = parcel$$3 .readString();
            onboarding$$3 = onboarding$$4;
            identityCollection$$1 .put(identity$$1, onboarding$$3);
        }
        return onboarding$$3;
    }

}
