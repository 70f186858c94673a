/*
 * Comment adds its own message id, a counter, a flag and an optional VotesId. With votes_id null,
 * the vote getters give 0 and false and the vote setters do nothing: setCount(5) still leaves
 * getVotesCount() at 0.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class Comment extends Message
{
	@Parcel
	public static class VotesId
	{
		int count;
		boolean myvote;
	}

	String hoomid;
	String messageid;
	boolean myhoom;
	int counter;
	VotesId votes_id;

	@Override
	public String getMessageId()
	{
		return this.messageid;
	}

	public boolean getIsMyHoom()	{ return this.myhoom; }
	public int getVotesCount() { return this.votes_id == null ? 0 : this.votes_id.count; }
	public boolean getVotesMyVote() { return this.votes_id != null && this.votes_id.myvote; }

	public void setCount(final int value) { if(this.votes_id != null) this.votes_id.count = value; }
	public void setIsMyVote(final boolean value) { if(this.votes_id != null) this.votes_id.myvote = value; }
}
