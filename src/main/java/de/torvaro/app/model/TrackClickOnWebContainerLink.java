/*
 * Holds stream, partnerid and webcontainerurl strings for a link click. Values are set on the
 * Builder in any order, then build() copies them once into the final fields; any setter never
 * called leaves its field null.
 */
package de.torvaro.app.model;

public class TrackClickOnWebContainerLink
{
    final String stream;
    final String partnerid;
    final String webcontainerurl;

    private TrackClickOnWebContainerLink(Builder builder)
    {
        this.webcontainerurl=builder.webcontainerurl;
        this.partnerid=builder.partnerid;
        this.stream=builder.stream;
    }

    public static final class Builder
    {
        private String webcontainerurl;
        private String partnerid;
        private String stream;

        /**
         * Each setter returns the same Builder so calls can be chained before build().
         */
        public Builder webcontainerurl(String webcontainerurl)
        {
            this.webcontainerurl=webcontainerurl;
            return this;
        }

        public Builder partnerid(String partnerid)
        {
            this.partnerid=partnerid;
            return this;
        }

        public Builder stream(String stream)
        {
            this.stream=stream;
            return this;
        }

        public TrackClickOnWebContainerLink build()
        {
            return new TrackClickOnWebContainerLink(this);
        }
    }
}
