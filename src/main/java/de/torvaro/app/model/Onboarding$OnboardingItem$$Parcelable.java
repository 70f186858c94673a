/*
 * Flattens an OnboardingItem's four strings into a Parcel and rebuilds them in the same order. It
 * is used on its own or from the Onboarding wrapper, which passes in its shared
 * IdentityCollection. The first int of each record is the item's identity number; an item already
 * written in the same pass carries only that number, and read hands back the earlier instance.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Onboarding$OnboardingItem$$Parcelable
    implements Parcelable, ParcelWrapper<Onboarding.OnboardingItem>
{

    private Onboarding.OnboardingItem onboardingItem$$0;
    public final static Creator<Onboarding$OnboardingItem$$Parcelable> CREATOR = new Creator<Onboarding$OnboardingItem$$Parcelable>() {


        public Onboarding$OnboardingItem$$Parcelable createFromParcel(Parcel parcel$$4) {
            // A standalone read uses its own IdentityCollection, so it cannot resolve identities
            // from an enclosing Onboarding record.
            return new Onboarding$OnboardingItem$$Parcelable(Onboarding$OnboardingItem$$Parcelable.read(parcel$$4, new IdentityCollection()));
        }

        public Onboarding$OnboardingItem$$Parcelable[] newArray(int size) {
            return new Onboarding$OnboardingItem$$Parcelable[size] ;
        }

    }
    ;

    public Onboarding$OnboardingItem$$Parcelable(Onboarding.OnboardingItem onboardingItem$$2) {
        onboardingItem$$0 = onboardingItem$$2;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(onboardingItem$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(Onboarding.OnboardingItem onboardingItem$$1, Parcel parcel$$0, int flags, IdentityCollection identityCollection$$0) {
        int identity$$0 = identityCollection$$0 .getKey(onboardingItem$$1);
        // The item was already written in this pass, for example as the second occurrence of a
        // shared item in an Onboarding list. Only its identity int goes out, and read maps it back
        // to the same object.
        if (identity$$0 != (-1)) {
            parcel$$0 .writeInt(identity$$0);
        } else {
            parcel$$0 .writeInt(identityCollection$$0 .put(onboardingItem$$1));
            // The order actiontarget, name, icon, action must match the reads below exactly.
            // Parcel strings carry no field names, so swapping either side silently shifts values
            // into the wrong fields.
            parcel$$0 .writeString(onboardingItem$$1 .actiontarget);
            parcel$$0 .writeString(onboardingItem$$1 .name);
            parcel$$0 .writeString(onboardingItem$$1 .icon);
            parcel$$0 .writeString(onboardingItem$$1 .action);
        }
    }

    public int describeContents() {
        return  0;
    }

    public Onboarding.OnboardingItem getParcel() {
        return onboardingItem$$0;
    }

    public static Onboarding.OnboardingItem read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        Onboarding.OnboardingItem onboardingItem$$3 = null;
        int identity$$1 = parcel$$3 .readInt();
        if (identityCollection$$1 .containsKey(identity$$1)) {
            // An identity still marked reserved points at an object whose construction has not
            // finished, so reading stops with ParcelerRuntimeException instead of returning a
            // half-built item.
            if (identityCollection$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            onboardingItem$$3 = ((Onboarding.OnboardingItem) identityCollection$$1 .get(identity$$1));
        } else {
            int reservation$$0 = identityCollection$$1 .reserve();
            Onboarding.OnboardingItem onboardingItem$$4 = new Onboarding.OnboardingItem ();
            identityCollection$$1 .put(reservation$$0, onboardingItem$$4);
            onboardingItem$$4 .actiontarget = parcel$$3 .readString();
            onboardingItem$$4 .name = parcel$$3 .readString();
            onboardingItem$$4 .icon = parcel$$3 .readString();
            onboardingItem$$4 .action = parcel$$3 .readString();
            onboardingItem$$3 = onboardingItem$$4;
            // Registering under the stream's identity lets later back-references to this item
            // return this same instance.
            identityCollection$$1 .put(identity$$1, onboardingItem$$3);
        }
        return onboardingItem$$3;
    }

}
