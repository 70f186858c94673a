/*
 * Wraps a VoteCommentResponse so it can travel through an Android Parcel, with Parceler's
 * IdentityCollection tracking instances already written or read. writeToParcel and
 * CREATOR.createFromParcel each start a pass with a fresh IdentityCollection and delegate to the
 * static write and read. These in turn pass the nested votes_id to the VotesId wrapper's write and
 * read with the same collection. Both sides handle values in the same order: an identity int, then
 * the nested object.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VoteCommentResponse$$Parcelable implements Parcelable, ParcelWrapper<VoteCommentResponse>
{

    private VoteCommentResponse voteCommentResponse$$0;

    public VoteCommentResponse$$Parcelable(VoteCommentResponse voteCommentResponse$$2)
    {
        voteCommentResponse$$0 = voteCommentResponse$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        VoteCommentResponse$$Parcelable.write(voteCommentResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(VoteCommentResponse voteCommentResponse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0)
    {
        // getKey gives -1 for an object not yet written in this pass; otherwise only its identity
        // int is written, so a repeated reference is not serialized twice.
        int identity$$0 = identityCollection$$0.getKey(voteCommentResponse$$1);
        if (identity$$0 != -1)
        {
            parcel$$1.writeInt(identity$$0);
        }
        else
        {
            // put registers the object and returns its new identity, which read later uses to tell
            // that the object has already been built.
            parcel$$1.writeInt(identityCollection$$0.put(voteCommentResponse$$1));
            VoteCommentResponse$VotesId$$Parcelable.write(voteCommentResponse$$1.votes_id, parcel$$1, flags$$0, identityCollection$$0);
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public VoteCommentResponse getParcel()
    {
        return voteCommentResponse$$0;
    }

    public static final Creator<VoteCommentResponse$$Parcelable> CREATOR = new Creator<VoteCommentResponse$$Parcelable>()
    {

        public VoteCommentResponse$$Parcelable[] newArray(int size$$0)
        {
            return new VoteCommentResponse$$Parcelable[size$$0];
        }

        public VoteCommentResponse$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new VoteCommentResponse$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }
    };

    public static VoteCommentResponse read(Parcel parcel$$3, IdentityCollection identityCollection$$1)
    {
        int identity$$1 = parcel$$3.readInt();
        VoteCommentResponse voteCommentResponse$$3;
        // A known identity means this object was already rebuilt earlier in the same pass, so the
        // stored instance is shared instead of creating a copy.
        if (identityCollection$$1.containsKey(identity$$1))
        {
            if (identityCollection$$1.isReserved(identity$$1))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            voteCommentResponse$$3 = (VoteCommentResponse) identityCollection$$1.get(identity$$1);
        }
        else
        {
            // The empty instance is registered under a reserved slot before votes_id is read, then
            // registered again under the parcel's identity once it is filled.
            int reservation$$3 = identityCollection$$1.reserve();
            VoteCommentResponse voteCommentResponse$$2 = new VoteCommentResponse();
            identityCollection$$1.put(reservation$$3, voteCommentResponse$$2);
            VoteCommentResponse.VotesId votes_id$$0 = VoteCommentResponse$VotesId$$Parcelable.read(parcel$$3, identityCollection$$1);
            voteCommentResponse$$2.votes_id = votes_id$$0;
            voteCommentResponse$$3 = voteCommentResponse$$2;
            identityCollection$$1.put(identity$$1, voteCommentResponse$$3);
        }
        return voteCommentResponse$$3;
    }
}
