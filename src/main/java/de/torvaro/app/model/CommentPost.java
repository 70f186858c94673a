/*
 * Immutable pair of message text and attachment id, built by the chained Builder; unset values
 * stay null and each build() call yields a new object.
 */
package de.torvaro.app.model;

public class CommentPost
{

	final String message;
	final String attachmentid;

	private CommentPost(Builder builder)
	{
		this.message = builder.message;
		this.attachmentid = builder.attachmentid;
	}

	public static final class Builder
	{
		private String message;
		private String attachmentid;

        public Builder() {
        }

        public Builder message(String val)
        {
			message = val;
			return this;
		}

		public Builder attachmentid(String val)
		{
			attachmentid = val;
			return this;
		}

		public CommentPost build()
		{
			return new CommentPost(this);
		}
	}
}
