/*
 * ChatMessage adds a chat id and uses chatmsgsid as the id that getMessageId returns.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class ChatMessage extends Message
{
	String chatid;
	String chatmsgsid;

	@Override
	public String getMessageId()
	{
		return this.chatmsgsid;
	}

	public String getChatId()
	{
		return this.chatid;
	}
}
