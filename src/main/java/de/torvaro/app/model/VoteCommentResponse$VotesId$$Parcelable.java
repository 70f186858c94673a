/*
 * Moves a VoteCommentResponse.VotesId through an Android Parcel as three ints: identity, myvote as
 * 1 or 0, then count. The static write and read are called by the VoteCommentResponse wrapper with
 * its shared IdentityCollection. They are also reached through writeToParcel and CREATOR with a
 * fresh collection when a VotesId travels alone. read must consume ints in exactly the order write
 * produced them, or every later value shifts.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VoteCommentResponse$VotesId$$Parcelable implements Parcelable, ParcelWrapper<VoteCommentResponse.VotesId>
{

    private VoteCommentResponse.VotesId votesId$$0;

    public VoteCommentResponse$VotesId$$Parcelable(VoteCommentResponse.VotesId votesId$$2)
    {
        votesId$$0 = votesId$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        VoteCommentResponse$VotesId$$Parcelable.write(votesId$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(VoteCommentResponse.VotesId votesId$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0)
    {
        // If this VotesId was already written in the same pass, only its identity int goes out, so
        // the reader ends up with one shared instance.
        int identity$$0 = identityCollection$$0.getKey(votesId$$1);
        if (identity$$0 != -1)
        {
            parcel$$1.writeInt(identity$$0);
        }
        else
        {
            parcel$$1.writeInt(identityCollection$$0.put(votesId$$1));
            // The boolean is stored as an int; read treats only 1 as true.
            parcel$$1.writeInt(votesId$$1.myvote ? 1 : 0);
            parcel$$1.writeInt(votesId$$1.count);
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public VoteCommentResponse.VotesId getParcel()
    {
        return votesId$$0;
    }

    public static final Creator<VoteCommentResponse$VotesId$$Parcelable> CREATOR = new Creator<VoteCommentResponse$VotesId$$Parcelable>()
    {

        public VoteCommentResponse$VotesId$$Parcelable[] newArray(int size$$0)
        {
            return new VoteCommentResponse$VotesId$$Parcelable[size$$0];
        }

        public VoteCommentResponse$VotesId$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new VoteCommentResponse$VotesId$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }
    };

    public static VoteCommentResponse.VotesId read(Parcel parcel$$3, IdentityCollection identityCollection$$1)
    {
        int identity$$1 = parcel$$3.readInt();
        VoteCommentResponse.VotesId votesId$$3;

        // Known identity: reuse the instance built earlier, because no field ints were written
        // after a repeated identity.
        if (identityCollection$$1.containsKey(identity$$1))
        {
            if (identityCollection$$1.isReserved(identity$$1))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            votesId$$3 = (VoteCommentResponse.VotesId) identityCollection$$1.get(identity$$1);
        }
        else
        {
            int reservation$$3 = identityCollection$$1.reserve();
            VoteCommentResponse.VotesId votesId$$2 = new VoteCommentResponse.VotesId();
            identityCollection$$1.put(reservation$$3, votesId$$2);
            // Example: true is written as 1 and reads back as true; 0, or any value other than 1,
            // reads as false.
            votesId$$2.myvote = parcel$$3.readInt() == 1;
            votesId$$2.count = parcel$$3.readInt();
            votesId$$3 = votesId$$2;
            identityCollection$$1.put(identity$$1, votesId$$3);
        }
        return votesId$$3;

    }
}
