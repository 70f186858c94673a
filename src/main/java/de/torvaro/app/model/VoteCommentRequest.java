/*
 * Request pairing a messageid with a voteup string, both set together by the Builder's single
 * vote() call.
 */
package de.torvaro.app.model;

public class VoteCommentRequest
{
    final String messageid;
    final String voteup;

    private VoteCommentRequest(Builder builder)
    {
        this.messageid=builder.messageid;
        this.voteup=builder.voteup;
    }

    public static final class Builder
    {
        private String messageid;
        private String voteup;

        /**
         * Sets both values at once; calling it again replaces both, and skipping it leaves both
         * null.
         */
        public Builder vote(String messageid,String voteUp)
        {
            this.messageid=messageid;
            this.voteup=voteUp;
            return this;
        }

        public VoteCommentRequest build()
        {
            return new VoteCommentRequest(this);
        }
    }
}
