/*
 * Wraps a VotesId with a count and a myvote flag; the getters report 0 and false while votes_id is
 * null.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class VoteCommentResponse
{
    VotesId votes_id;

    public VotesId getVotes_id()
    {
        return votes_id;
    }

    public int getVotesCount()
    {
        return (votes_id == null ? 0 : votes_id.count);
    }

    public boolean getVotesMyVote()
    {
        return votes_id != null && votes_id.myvote;
    }

    /**
     * Does nothing when votes_id is null, so a count set on a response without votes is dropped.
     */
    public void setCount(int count)
    {
        if (votes_id != null)
            votes_id.count = count;
    }

    public void setIsMyVote(boolean myvote)
    {
        if (votes_id != null)
            votes_id.myvote = myvote;
    }

    @Parcel
    public static class VotesId
    {
        boolean myvote;
        int count;
    }
}
