/*
 * Carries a single screen name. The Builder collects it and build() copies it into the final
 * field, which stays null if screenname() was never called.
 */
package de.torvaro.app.model;

public class TrackScreenOpened
{

    final String screenname;

    private TrackScreenOpened(Builder builder)
    {
        this.screenname=builder.screenname;
    }

    public static final class Builder
    {
        private String screenname;

        public Builder screenname(String screenname)
        {
            this.screenname=screenname;
            return this;
        }

        public TrackScreenOpened build()
        {
            return new TrackScreenOpened(this);
        }
    }
}
