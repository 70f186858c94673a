/*
 * Contact adds an id and a read-only mine flag to BaseAvatarModel; multiselector_select is its
 * only field with a setter, so callers can toggle it.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class Contact extends BaseAvatarModel
{
	String contactid;
	boolean mine;
	boolean multiselector_select;

	public String getContactid()
	{
		return contactid;
	}
	public boolean isMine()
	{
		return mine;
	}
	public boolean isMultiselector_select()
	{
		return multiselector_select;
	}
	public void setMultiselector_select(final boolean value)
	{
		this.multiselector_select = value;
	}
}
