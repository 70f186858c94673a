/*
 * Parcels Comment.VotesId, a count plus a boolean, with Parceler's identity scheme: each instance
 * becomes a key int and then, the first time it is seen, its flag as 1 or 0 followed by its count.
 * Comment$$Parcelable calls the static write and read with its shared identity map, while
 * writeToParcel and CREATOR start their own. Example: myvote true and count 3 under a fresh key k
 * go out as k, 1, 3.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Comment$VotesId$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.Comment.VotesId>
{

    private de.torvaro.app.model.Comment.VotesId votesId;
    /**
     * Used by Android to rebuild the wrapper; newArray only allocates.
     */
    public final static Parcelable.Creator<Comment$VotesId$$Parcelable> CREATOR = new Parcelable.Creator<Comment$VotesId$$Parcelable>() {


        @Override
        public Comment$VotesId$$Parcelable createFromParcel(Parcel parcel) {
            return new Comment$VotesId$$Parcelable(de.torvaro.app.model.Comment$VotesId$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Comment$VotesId$$Parcelable[] newArray(int size) {
            return new Comment$VotesId$$Parcelable[size] ;
        }

    }
    ;

    public Comment$VotesId$$Parcelable(de.torvaro.app.model.Comment.VotesId votesId) {
        this.votesId = votesId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(votesId, parcel, flags, new IdentityCollection());
    }

    /**
     * An instance already seen costs one int; read relies on the same two-field order.
     */
    public static void write(de.torvaro.app.model.Comment.VotesId votesId, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(votesId) ;
        if ((identity != (- 1))) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(votesId));
            parcel.writeInt(votesId .myvote ? 1 : 0);
            parcel.writeInt(votesId .count);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public de.torvaro.app.model.Comment.VotesId getParcel() {
        return votesId;
    }

    public static de.torvaro.app.model.Comment.VotesId read(Parcel parcel, IdentityCollection identityMap) {
        de.torvaro.app.model.Comment.VotesId votesId ;
        int identity = parcel.readInt();
        // A seen key reuses the earlier VotesId, unless that key is merely reserved, which aborts
        // reading.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            votesId = ((de.torvaro.app.model.Comment.VotesId)identityMap.get(identity));
        } else {
            // The new instance is registered before it is filled, then again under the parcel's
            // key.
            int reservation = identityMap.reserve();
            votesId = (new de.torvaro.app.model.Comment.VotesId());
            identityMap.put(reservation, votesId);
            votesId .myvote = parcel.readInt() == 1;
            votesId .count = parcel.readInt() ;
            identityMap.put(identity, votesId);
        }
        return votesId;
    }

}
